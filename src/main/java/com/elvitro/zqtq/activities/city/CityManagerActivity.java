/*
 * Shows the saved cities from CityManageStore, each with its last weather, and lets the user
 * delete any city except the located one. The list reloads after a delete, on every
 * CityManagerUpdateEvent and on every resume. A delete also posts WeatherManagerEvent so other
 * screens can rebuild. The EventBus registration in initViews is undone in onDestroy.
 */
package com.elvitro.zqtq.activities.city;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.base.LRBaseActivity;
import com.elvitro.zqtq.bean.CityManage;
import com.elvitro.zqtq.bean.CityManagerUpdateEvent;
import com.elvitro.zqtq.bean.WeatherDataBean;
import com.elvitro.zqtq.bean.WeatherManagerEvent;
import com.elvitro.zqtq.db.CityManageStore;
import com.elvitro.zqtq.utils.WeatherImageMapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.StatusBarUtils;

/**
 * The saved cities with their last weather: delete one (not the located one), or add one. The
 * weather pages follow every change (WeatherManagerEvent).
 */
public class CityManagerActivity extends LRBaseActivity {

    private BaseQuickAdapter<CityManage, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    public void initViews() {
        StatusBarUtils.setLightMode(this, true);
        // The "添加" action opens LRAddCityActivity without the location extra.
        setupViews(true, "城市管理", "添加", null, R.drawable.hjj_fh, 0,
                v -> startActivity(new Intent(this, LRAddCityActivity.class)));
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<CityManage, BaseViewHolder>(R.layout.item_city) {
            @Override
            protected void convert(BaseViewHolder helper, CityManage item) {
                // A row counts as located when its location field holds "isLocation", the marker
                // LRAddCityActivity writes.
                boolean located = "isLocation".equals(item.getLocation());
                // Until a weather type is saved, the weather text is empty; after that it reads
                // like "晴 25/18" followed by the temperature symbol.
                helper.setText(R.id.tv_city, item.getShowCityName() + (located ? "（定位）" : ""))
                        .setText(R.id.tv_weather, item.getWeatherType() == null ? ""
                                : item.getWeatherType() + " " + item.getTempHigh() + "/" + item.getTempLow() + WeatherDataBean.getTemSymbol());
                ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(WeatherImageMapper.getWeatherIcon(item.getWeatherImage()));
                // the located city stays
                helper.getView(R.id.tv_delete).setVisibility(located ? View.GONE : View.VISIBLE);
                // Deletes the row from the database, reloads the list and notifies the weather
                // pages, in that order.
                helper.getView(R.id.tv_delete).setOnClickListener(v -> {
                    item.delete();
                    load();
                    EventBus.getDefault().post(new WeatherManagerEvent());
                });
            }
        };
        list.setAdapter(adapter);
        // Fills the list before registering; later events reload it again.
        load();
        EventBus.getDefault().register(this);
    }

    private void load() {
        adapter.setNewData(CityManageStore.getInstance().getAll());
    }

    /**
     * Runs on the main thread because it touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityWeatherSaved(CityManagerUpdateEvent event) {
        load();
    }

    /**
     * Reloads every time the screen comes back into view, so changes made elsewhere show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
