/*
 * Shows a nationwide city ranking: by air quality when the type extra is 0, by temperature for any
 * other value, with header views for the two extreme cities. initLayout reads the extras and sets
 * labels, icon tints and the adapter for the chosen type. It then shows a RankingBean passed in
 * the intent, or fetches one from ApiUrls.rankApi when none came. Tapping either sort control
 * flips sortType and fetches again. showRankingData fills the list and headers and stores the
 * positions the header icons scroll to.
 */
package com.elvitro.zqtq.activities;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.adapter.LRRankingAdapter;
import com.elvitro.zqtq.bean.RankingBean;
import com.elvitro.zqtq.bean.WeatherDataBean;

import java.util.HashMap;
import java.util.Map;

import com.elvitro.zqtq.network.ApiRequest;
import com.elvitro.zqtq.network.CollectionUtils;
import com.elvitro.zqtq.network.HttpCallback;
import com.elvitro.zqtq.network.HttpClient;
import http.ApiUrls;

import app.util.StatusBarUtils;

import com.elvitro.zqtq.manager.WeatherFormatUtils;

public class LRRankingActivity extends com.elvitro.zqtq.base.LRBaseActivity {

    /**
     * Only 0 adds order=asc to the request; any other value sends no order parameter. For air
     * rankings it also decides which end of the list is shown as best.
     */
    private int sortType = 0;//排序方式：0为升序(asc)，1为默认排序
    private int rankingType = 0;//排行类型：0:空气质量排行，其他：温度
    private RecyclerView rankingList;
    private LRRankingAdapter rankingAdapter;
    private TextView updateTimeView;
    private TextView sortToggleView;
    private TextView lowestValueView;
    private TextView lowestCityView;
    private TextView worstCityLabelView;
    private TextView highestValueView;
    private TextView highestCityView;
    private LinearLayout sortSwitchLayout;
    private TextView titleView;
    /**
     * Comes from the intent extra or the last parsed response. Each successful request replaces
     * it, and scrollToCurrentCity searches it.
     */
    RankingBean rankingData;
    private String cityName;
    private String provinceName;
    private ImageView tempIcon;
    private ImageView aqiIcon;
    private ImageView lowestIcon;
    /**
     * Row index of the lowest or worst entry in the adapter's current list. showRankingData sets
     * it and lowestIcon scrolls to it; it stays 0 until data arrives.
     */
    int lowestPosition;
    private ImageView highestIcon;
    /**
     * Same as lowestPosition, but for the highest or best entry and highestIcon.
     */
    int highestPosition;
    /**
     * Cleared by the first display of a non-empty list, so the scroll to the user's city happens
     * once. An empty first result leaves it set.
     */
    boolean firstLoad = true;

    @Override
    public void initLayout() {
        super.initLayout();

        sortToggleView = findViewById(R.id.tv_switch_filter);
        lowestValueView = findViewById(R.id.tv_lowest_value);
        lowestCityView = findViewById(R.id.tv_lowest_city);
        worstCityLabelView = findViewById(R.id.tv_worst_city_label);
        highestValueView = findViewById(R.id.tv_highest_value);
        highestCityView = findViewById(R.id.tv_highest_city);
        titleView = findViewById(R.id.title);
        tempIcon = findViewById(R.id.temp_icon);
        aqiIcon = findViewById(R.id.air_icon);
        lowestIcon = findViewById(R.id.lowest_temp_icon);
        highestIcon = findViewById(R.id.highest_temp_icon);

        sortSwitchLayout = findViewById(R.id.ll_switch_status);
        rankingList = findViewById(R.id.rv_ranking_list);
        updateTimeView = findViewById(R.id.tv_update_time);
        // rankingType must be set before the title, the adapter's setType call and the label
        // branch below.
        rankingType = getIntent().getIntExtra("type", 0);
        // Any non-zero type, not only 1, selects the temperature title.
        String title = "全国空气排行";
        if (rankingType != 0) {
            title = "全国气温排行";
        }
        setupViews(false, title, null, null, R.drawable.hjj_fh, 0, null);
        setBackgroundRes(com.bytedance.gromore.R.color.white);
        StatusBarUtils.setLightMode(this, true);

        cityName = getIntent().getStringExtra("city");
        provinceName = getIntent().getStringExtra("provinces");
        // Null when the extra is absent, which leads to the network request below instead of
        // showing passed data.
        rankingData = (RankingBean) getIntent().getSerializableExtra("rankingBean");
        Log.e("mCityName", cityName + "----" + provinceName);

        rankingAdapter = new LRRankingAdapter();
        rankingAdapter.setType(rankingType);
        rankingList.setLayoutManager(new LinearLayoutManager(this));
        rankingList.setAdapter(rankingAdapter);
        if (rankingType == 0) {
            titleView.setText("空气最优城市");
            worstCityLabelView.setText("空气最差城市");
            sortToggleView.setText("AQI");
            // The air ranking starts with sortType 0, so its first request asks for ascending
            // order. Its header icons are retinted per AQI later, in showRankingData.
            updateSortMode(0);
        } else {
            titleView.setText("温度最高城市");
            worstCityLabelView.setText("温度最低城市");
            sortToggleView.setText("温度");
            highestIcon.setColorFilter(Color.parseColor("#f5b937"));
            lowestIcon.setColorFilter(Color.parseColor("#64a7f6"));
            // The temperature ranking starts with sortType 1, so its first request carries no
            // order parameter. Its header icons keep these fixed tints.
            updateSortMode(1);
        }

        if (rankingData != null) {
            showRankingData(rankingData);
        } else {
            requestRankingData();

        }

        sortSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips 0 to 1 and 1 to 0. The same toggle is wired to sortToggleView below.
                sortType = sortType == 1 ? 0 : 1;
                updateSortMode(sortType);
                requestRankingData();
            }
        });
        sortToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = sortType == 1 ? 0 : 1;
                updateSortMode(sortType);
                requestRankingData();

            }
        });
        highestIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the scroll while the adapter holds no data.
                if (!CollectionUtils.isEmpty(rankingAdapter.getData())) {
                    rankingList.scrollToPosition(highestPosition);
                }
            }
        });
        lowestIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CollectionUtils.isEmpty(rankingAdapter.getData())) {
                    rankingList.scrollToPosition(lowestPosition);
                }
            }
        });
    }

    private void requestRankingData() {
        // Both sort controls stay disabled until onSuccess or onError re-enables them, so a tap
        // cannot start a second request while one is in flight.
        sortToggleView.setEnabled(false);
        sortSwitchLayout.setEnabled(false);
        Map<String, Object> stringObjectMap = new HashMap<>();
        if (sortType == 0) {
            stringObjectMap.put("order", "asc");
        }
        HttpClient.request(this,
                new ApiRequest.ApiRequestBuilder().params(stringObjectMap).url(ApiUrls.rankApi).build(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // The response is cast to a String and parsed with Gson. When the parse
                        // yields null, the list and headers stay as they were, but the controls
                        // are still re-enabled.
                        String responseData = (String) response;
                        rankingData = new Gson().fromJson(responseData, RankingBean.class);
                        if (rankingData != null) {
                            showRankingData(rankingData);
                        }
                        sortToggleView.setEnabled(true);
                        sortSwitchLayout.setEnabled(true);
                    }

                    @Override
                    public void onError(String error) {
                        sortToggleView.setEnabled(true);
                        sortSwitchLayout.setEnabled(true);
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.hjj_activity_ranking_main;
    }

    /**
     * Stores the mode and tints the toggle icons. Mode 0 gives aqiIcon #2196F3 and tempIcon
     * #666666; any other value swaps the two.
     */
    public void updateSortMode(int sortType) {
        this.sortType = sortType;
        if (sortType == 0) {
            aqiIcon.setColorFilter(Color.parseColor("#2196F3"));
            tempIcon.setColorFilter(Color.parseColor("#666666"));
        } else {
            aqiIcon.setColorFilter(Color.parseColor("#666666"));
            tempIcon.setColorFilter(Color.parseColor("#2196F3"));
        }
    }

    /**
     * A null bean is ignored. Otherwise the update time is written, while a null or empty list
     * leaves the adapter, headers, positions and scroll as they were.
     */
    public void showRankingData(RankingBean rankingBean) {
        if (rankingBean == null) {
            return;
        }
        updateTimeView.setText(rankingBean.getUpdate_time());
        if (!CollectionUtils.isEmpty(rankingBean.getList())) {
            rankingAdapter.setNewData(rankingBean.getList());
            // For air rankings the extremes come from the ends of the list as received. Example
            // with 300 rows: sortType 0 shows row 0 as best and row 299 as worst, giving
            // highestPosition 0 and lowestPosition 299. Any other sortType swaps them to 299 and
            // 0.
            if (rankingType == 0) {
                if (sortType == 0) {
                    highestCityView.setText(rankingBean.getList().get(0).getCity());
                    lowestCityView.setText(rankingBean.getList().get(rankingBean.getList().size() - 1).getCity());
                    // parseAirIndex turns the AQI text into a number for the label, while
                    // getAqiColor takes the raw string for the icon tint.
                    WeatherFormatUtils.showAirQuality(highestValueView, CollectionUtils.parseAirIndex(rankingBean.getList().get(0).getAqi()));
                    WeatherFormatUtils.showAirQuality(lowestValueView, CollectionUtils.parseAirIndex(rankingBean.getList().get(rankingBean.getList().size() - 1).getAqi()));
                    highestIcon.setColorFilter(WeatherFormatUtils.getAqiColor(rankingBean.getList().get(0).getAqi()));
                    lowestIcon.setColorFilter(WeatherFormatUtils.getAqiColor(rankingBean.getList().get(rankingBean.getList().size() - 1).getAqi()));
                    lowestPosition = rankingBean.getList().size() - 1;
                    highestPosition = 0;
                } else {
                    highestCityView.setText(rankingBean.getList().get(rankingBean.getList().size() - 1).getCity());
                    lowestCityView.setText(rankingBean.getList().get(0).getCity());
                    WeatherFormatUtils.showAirQuality(highestValueView, CollectionUtils.parseAirIndex(rankingBean.getList().get(rankingBean.getList().size() - 1).getAqi()));
                    WeatherFormatUtils.showAirQuality(lowestValueView, CollectionUtils.parseAirIndex(rankingBean.getList().get(0).getAqi()));
                    highestIcon.setColorFilter(WeatherFormatUtils.getAqiColor(rankingBean.getList().get(rankingBean.getList().size() - 1).getAqi()));
                    lowestIcon.setColorFilter(WeatherFormatUtils.getAqiColor(rankingBean.getList().get(0).getAqi()));
                    lowestPosition = 0;
                    highestPosition = rankingBean.getList().size() - 1;
                }
            } else {
                // The hottest and the coldest rows are looked up, whatever the list's order.
                highestPosition = 0;
                lowestPosition = 0;
                // A single pass that parses tem with parseAirIndex. The strict comparisons keep
                // the earliest row on ties. Example: temperatures 5, 12, -3, 12 give
                // highestPosition 1 and lowestPosition 2.
                for (int i = 0; i < rankingBean.getList().size(); i++) {
                    int tem = CollectionUtils.parseAirIndex(rankingBean.getList().get(i).getTem());
                    if (tem > CollectionUtils.parseAirIndex(rankingBean.getList().get(highestPosition).getTem())) highestPosition = i;
                    if (tem < CollectionUtils.parseAirIndex(rankingBean.getList().get(lowestPosition).getTem())) lowestPosition = i;
                }
                highestCityView.setText(rankingBean.getList().get(highestPosition).getCity());
                // The label shows the raw tem string plus WeatherDataBean's symbol, not the parsed
                // number.
                highestValueView.setText(rankingBean.getList().get(highestPosition).getTem() + WeatherDataBean.getTemSymbol());
                lowestCityView.setText(rankingBean.getList().get(lowestPosition).getCity());
                lowestValueView.setText(rankingBean.getList().get(lowestPosition).getTem() + WeatherDataBean.getTemSymbol());
            }
            // Every display after the first, such as one after a sort toggle, scrolls back to the
            // top.
            if (firstLoad && rankingData != null) {
                firstLoad = false;
                scrollToCurrentCity();
            } else {
                rankingList.scrollToPosition(0);
            }

        }
    }


    private void scrollToCurrentCity() {
        if (rankingData != null) {
            int scrollPosition = 0;
            if (!CollectionUtils.isEmpty(rankingData.getList())) {
                // Keeps the last row whose city and province both equal the extras. With no match,
                // the list scrolls to position 0.
                for (int i = 0; i < rankingData.getList().size(); i++) {
                    RankingBean rankingBean = rankingData.getList().get(i);
                    if (rankingBean.getCity().equals(cityName) && rankingBean.getProvince().equals(provinceName)) {
                        scrollPosition = i;
                    }
                }
            }
            rankingList.scrollToPosition(scrollPosition);
        }
    }
}
