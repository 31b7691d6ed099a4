/*
 * Lists the forecast days that the caller picked out of the 40-day list, under a title made from
 * the kind of day and how many there are. The list comes from the intent and goes straight into a
 * ManyDaysWeatherAdapter.
 */
package com.elvitro.zqtq.activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitro.zqtq.R;
import com.elvitro.zqtq.adapter.ManyDaysWeatherAdapter;
import com.elvitro.zqtq.base.LRBaseActivity;
import com.elvitro.zqtq.bean.ManyWeatherDataBean;

import java.util.ArrayList;

import app.util.StatusBarUtils;

/**
 * The days of one kind among the 40 ("BEAN_DATA"); "TYPE" 0 hot, 1 cold, 2 rain, 3 snow.
 */
public class TrendActivity extends LRBaseActivity {

    private static final String[] TITLES = {"高温天气", "低温天气", "降雨天气", "降雪天气"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initViews() {
        StatusBarUtils.setLightMode(this, true);
        // Both extras are required: a missing BEAN_DATA fails at days.size(), and a TYPE outside
        // 0–3 overruns TITLES.
        ArrayList<ManyWeatherDataBean> days = (ArrayList<ManyWeatherDataBean>) getIntent().getSerializableExtra("BEAN_DATA");
        int type = getIntent().getIntExtra("TYPE", 0);
        // Type 2 with 5 days gives the title "降雨天气 5天".
        setupViews(false, TITLES[type] + " " + days.size() + "天", null, null, R.drawable.hjj_fh, 0, null);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        ManyDaysWeatherAdapter adapter = new ManyDaysWeatherAdapter();
        list.setAdapter(adapter);
        adapter.setNewData(days);
    }
}
