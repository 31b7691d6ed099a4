/*
 * Lists the alarms passed in the intent, one tile each. The tile shows the icon for the alarm's
 * level, a title built from the type and the level, and the alarm's text. The adapter is attached
 * first and then filled with the list it is given.
 */
package com.elvitro.zqtq.activities;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.base.LRBaseActivity;
import com.elvitro.zqtq.bean.WeatherDataBean;
import com.elvitro.zqtq.manager.WeatherFormatUtils;

import java.util.List;

import app.util.StatusBarUtils;

/**
 * The city's weather warnings ("BEAN_DATA"): each with its type, level and what it says.
 */
public class WarningActivity extends LRBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initViews() {
        StatusBarUtils.setLightMode(this, true);
        setupViews(false, "天气预警", null, null, R.drawable.hjj_fh, 0, null);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<WeatherDataBean.Alarm, BaseViewHolder> adapter =
                new BaseQuickAdapter<WeatherDataBean.Alarm, BaseViewHolder>(R.layout.item_tile) {
                    @Override
                    protected void convert(BaseViewHolder helper, WeatherDataBean.Alarm item) {
                        // The icon depends only on the level text.
                        WeatherFormatUtils.setAlarmIcon((ImageView) helper.getView(R.id.iv_icon), item.getAlarm_level());
                        // Type "暴雨" with level "蓝色" gives the title "暴雨蓝色预警".
                        helper.setText(R.id.tv_title, item.getAlarm_type() + item.getAlarm_level() + "预警")
                                .setText(R.id.tv_desc, item.getAlarm_content());
                    }
                };
        list.setAdapter(adapter);
        adapter.setNewData((List<WeatherDataBean.Alarm>) getIntent().getSerializableExtra("BEAN_DATA"));
    }
}
