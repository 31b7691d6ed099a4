/*
 * Shows air-quality details for the city selected in WeatherManagerFragment: pollutant cards,
 * health advice cards, an AQI gauge, hourly and daily strips, a ranking entry and a feed ad. On
 * view creation and on each visibility hint, it compares the selected CityManage with the static
 * cityName and provinceName. When they differ, it sends a multi-day request and a real-time
 * request, keyed either by coordinates or by city and province. Successful replies are written
 * into WeatherManagerFragment's static currentManyWeatherData and currentWeatherData, and the
 * update methods read them back from there to fill the adapters. The ranking list is fetched once
 * per instance and then reused to label this city's position.
 */
package com.elvitro.zqtq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.activities.LRRankingActivity;
import com.elvitro.zqtq.activities.air.AirHintActivity;
import com.elvitro.zqtq.adapter.LRAir24HoursAdapter;
import com.elvitro.zqtq.adapter.LRAir5DayAdapter;
import com.elvitro.zqtq.adapter.LRAirAdapter;
import com.elvitro.zqtq.adapter.LRHealthAdapter;
import com.elvitro.zqtq.bean.AirBean;
import com.elvitro.zqtq.bean.CityManage;
import com.elvitro.zqtq.bean.ManyWeatherDataBean;
import com.elvitro.zqtq.bean.RankingBean;
import com.elvitro.zqtq.bean.Weather24HoursBean;
import com.elvitro.zqtq.bean.WeatherDataBean;
import com.elvitro.zqtq.view.AirView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.elvitro.zqtq.network.ApiRequest;
import com.elvitro.zqtq.network.CollectionUtils;
import com.elvitro.zqtq.network.HttpCallback;
import com.elvitro.zqtq.network.HttpClient;
import http.ApiUrls;

import com.elvitro.zqtq.manager.WeatherFormatUtils;

import app.ad.AdManager;
import app.util.ToastUtils;

public class LRAirFragment extends Fragment {

    private RelativeLayout focusLayout;
    AirBean currentAir;
    private TextView temperatureView;
    private TextView rankingView;
    private FrameLayout frameContainer;
    private AirView airView;
    private ImageView airIconView;
    private TextView airTipsView;
    private RecyclerView airRecycler;
    private LRAirAdapter airAdapter;
    private ArrayList<AirBean> airItems;
    private RecyclerView healthRecycler;
    private LRHealthAdapter healthAdapter;
    private ArrayList<AirBean> healthItems;
    private RecyclerView hoursRecycler;
    private LRAir24HoursAdapter hoursAdapter;
    private RecyclerView daysRecycler;
    private LRAir5DayAdapter daysAdapter;
    private FrameLayout bannerContainer;
    private LinearLayout rankingEntry;
    /**
     * Static, so every instance of this fragment shares one city and province. refreshCity
     * compares against them to decide whether to reload, and the request builders and the ranking
     * lookup read them.
     */
    public static String cityName = "";
    public static String provinceName = "";
    /**
     * Coordinates as text, parsed in refreshCity. They stay null until a selected city has a
     * non-empty latitude-longitude string, and they keep their last values after that.
     */
    public String longitude = null;
    public String latitude = null;
    /**
     * Ranking reply cached for this instance. Once it is set, loadRanking reuses it instead of
     * requesting again, and it is passed whole to the ranking screen.
     */
    RankingBean rankingBean;
    private View placeholderView;
    private ArrayList<ManyWeatherDataBean> dailyList;
    private ArrayList<Weather24HoursBean> hourlyList;
    /**
     * AQI string taken from the shared real-time data in updateAirData and reused by updateHourly;
     * wherever it is used it goes through Integer.valueOf.
     */
    private String airLevel;
    private FrameLayout adContainer;
    private View rootView;
    public String showCityName;

    /**
     * Coordinates are used only when both are set, the selected page in WeatherManagerFragment is
     * index 0, and CityManage reports a location type other than 1002. Otherwise the requests fall
     * back to city and province names.
     */
    private boolean hasLocationCoords() {
        return (latitude != null && longitude != null)
                && WeatherManagerFragment.currentPosition == 0
                && 1002 != CityManage.getLocationType();
    }

    private void loadManyDaysWeather() {
        // An empty city means no city has been picked up yet, so no request is sent.
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("version", "v91");
        params.put("ext", "hours,life,aqi");
        // Coordinates replace the city and province fields rather than adding to them; province is
        // sent only when it is non-empty.
        if (hasLocationCoords()) {
            params.put("lng", longitude);
            params.put("lat", latitude);
            params.put("point", "gaode");
        } else {
            params.put("city", cityName);
            if (!TextUtils.isEmpty(provinceName)) {
                params.put("province", provinceName);
            }
        }

        Log.e("Map", "getManyDaysWeather:" + new Gson().toJson(params));

        ApiRequest build = new ApiRequest.ApiRequestBuilder()
                .params(params)
                .url(ApiUrls.manyDaysApi).build();
        HttpClient.request(getActivity(), build, new HttpCallback() {

            @Override
            public void onSuccess(Object entity) {
                String json = (String) entity;
                Log.e("jsonM", json);
                ManyWeatherDataBean manyDaysData = new Gson().fromJson(json, ManyWeatherDataBean.class);
                // The reply is stored in the shared holder and shown only when its list is
                // non-empty, so an empty reply leaves the previous days on screen.
                if (manyDaysData != null && !CollectionUtils.isEmpty(manyDaysData.getData())) {
                    WeatherManagerFragment.currentManyWeatherData = manyDaysData;
                    updateDaily();
                }
            }

            @Override
            public void onError(String errMsg) {
                // Only the multi-day request reports errors to the user; the ranking and real-time
                // requests ignore theirs.
                ToastUtils.show(getActivity(), errMsg);
            }
        });
    }


    private void loadRanking() {
        // After the first successful load, later calls only refresh the label against the current
        // city.
        if (rankingBean != null) {
            updateRankingText();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("order", "asc");
        ApiRequest build = new ApiRequest.ApiRequestBuilder()
                .params(params)
                .url(ApiUrls.rankApi).build();
        HttpClient.request(getActivity(), build, new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                String json = (String) entity;
                rankingBean = new Gson().fromJson(json, RankingBean.class);
                updateRankingText();
            }

            // On error rankingBean stays null, so the next loadRanking call requests again.
            @Override
            public void onError(String errMsg) {
            }

        });
    }

    private void updateRankingText() {
        if (rankingBean != null) {
            // The label is cleared first, so a city absent from the list shows nothing. The loop
            // does not stop at a match, so the last entry matching both city and province wins.
            // For getPm "12" in a 300-entry list, the label reads 12/300, with "/300" in its own
            // coloured span.
            rankingView.setText("");
            if (!CollectionUtils.isEmpty(rankingBean.getList())) {
                for (int i = 0; i < rankingBean.getList().size(); i++) {
                    RankingBean listBean = (RankingBean) rankingBean.getList().get(i);
                    if (listBean.getCity().equals(cityName) && listBean.getProvince().equals(provinceName)) {
                        rankingView.setText(Html.fromHtml(listBean.getPm() + "<font color='#CCFFFFFF'>/" + rankingBean.getList().size() + "</font>"));
                    }
                }
            }
        }
    }

    private void loadRealTimeWeather() {
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        Log.e("mAirBeanA", WeatherManagerFragment.currentWeatherData + "---");
        Map<String, Object> params = new HashMap<>();
        params.put("version", "v63");
        if (hasLocationCoords()) {
            params.put("lng", longitude);
            params.put("lat", latitude);
            params.put("point", "gaode");
        } else {
            params.put("city", cityName);
            if (!TextUtils.isEmpty(provinceName)) {
                params.put("province", provinceName);
            }
        }
        Log.e("Map", "getRealTimeWeather:" + new Gson().toJson(params));
        ApiRequest build = new ApiRequest.ApiRequestBuilder()
                .params(params)
                .url(ApiUrls.realTimeApi)
                .build();
        HttpClient.request(getActivity(), build, new HttpCallback() {

            @Override
            public void onSuccess(Object entity) {
                // The shared data is replaced before updateAirData runs, because that method reads
                // temperature, AQI and tips from WeatherManagerFragment.currentWeatherData rather
                // than from its argument.
                WeatherDataBean weatherData = new Gson().fromJson((String) entity, WeatherDataBean.class);
                if (weatherData != null) {
                    WeatherManagerFragment.currentWeatherData = weatherData;
                    updateAirData(weatherData.getAqi());
                    // Runs after updateAirData so hoursAdapter gets the airLevel from this reply.
                    // If getAqi is null, updateAirData returns early and the hourly strip keeps
                    // the previous airLevel.
                    updateHourly();
                }
            }

            @Override
            public void onError(String errMsg) {
            }

        });
    }

    /**
     * 更新空气质量数据到界面:UI 层的数据渲染逻辑。
     *
     * @param airBean 空气质量数据
     */
    private void updateAirData(final AirBean airBean) {
        if (airBean == null) {
            return;
        }
        currentAir = airBean;
        Log.e("mAirBeanA", new Gson().toJson(airBean));
        if (WeatherManagerFragment.currentWeatherData != null) {
            temperatureView.setText(WeatherManagerFragment.currentWeatherData.getTem() + "");
        }
        // Rebuilds the pollutant cards from scratch: indices 0 to 5 of AirBean.airArray take the
        // PM2.5, PM10, O3, NO2, SO2 and CO values with their descriptions, so that array's order
        // must match this switch. Any index past 5 would get a title only.
        airItems.clear();
        for (int i = 0; i < AirBean.airArray.length; i++) {
            AirBean item = new AirBean();
            item.setTitle(AirBean.airArray[i]);
            switch (i) {
                case 0:
                    item.setContent(airBean.getPm25());
                    item.setState(airBean.getPm25_desc());
                    break;
                case 1:
                    item.setContent(airBean.getPm10());
                    item.setState(airBean.getPm10_desc());
                    break;
                case 2:
                    item.setContent(airBean.getO3());
                    item.setState(airBean.getO3_desc());
                    break;
                case 3:
                    item.setContent(airBean.getNo2());
                    item.setState(airBean.getNo2_desc());
                    break;
                case 4:
                    item.setContent(airBean.getSo2());
                    item.setState(airBean.getSo2_desc());
                    break;
                case 5:
                    item.setContent(airBean.getCo());
                    item.setState(airBean.getCo_desc());
                    break;
            }
            airItems.add(item);
        }
        airAdapter.setNewData(airItems);
        healthItems.clear();
        // Each healthArray title is paired with the icon at the same index, so healthIconArray
        // must be at least as long. Indices 0 to 4 take the getters in switch order.
        for (int i = 0; i < AirBean.healthArray.length; i++) {
            AirBean item = new AirBean();
            item.setTitle(AirBean.healthArray[i]);
            item.setIcon(AirBean.healthIconArray[i]);
            switch (i) {
                case 0:
                    item.setContent(airBean.getKouzhao());
                    break;
                case 1:
                    item.setContent(airBean.getWaichu());
                    break;
                case 2:
                    item.setContent(airBean.getYundong());
                    break;
                case 3:
                    item.setContent(airBean.getKaichuang());
                    break;
                case 4:
                    item.setContent(airBean.getJinghuaqi());
                    break;
            }
            healthItems.add(item);
        }
        healthAdapter.setNewData(healthItems);
        airView.setUpdate_time(airBean.getUpdate_time());
        // Read from the shared weatherData, not from airBean.
        airLevel = WeatherManagerFragment.currentWeatherData.getAir();
        if (!TextUtils.isEmpty(WeatherManagerFragment.currentWeatherData.getAir_tips())) {
            airTipsView.setText(WeatherManagerFragment.currentWeatherData.getAir_tips());
        }
        // An empty AQI string skips the gauge value, colour, icon and hourly value, leaving what
        // the previous update showed.
        if (!TextUtils.isEmpty(airLevel)) {
            hoursAdapter.setAirValue(Integer.valueOf(airLevel));
            airView.setCreditValue(Integer.valueOf(airLevel));
            airView.setPaintColor(WeatherFormatUtils.getAqiColor(airLevel));
            airIconView.setImageResource(WeatherFormatUtils.getAirIcon(airLevel));
        }
        // A zero-distance scroll happens now. 100 ms later, each list scrolls by one pixel and the
        // tips view is laid out and redrawn again.
        airRecycler.smoothScrollBy(0, 0);
        healthRecycler.smoothScrollBy(0, 0);
        hoursRecycler.smoothScrollBy(0, 0);
        airRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                airTipsView.requestLayout();
                airTipsView.postInvalidate();
                airRecycler.smoothScrollBy(0, 1);
                healthRecycler.smoothScrollBy(0, 1);
                hoursRecycler.smoothScrollBy(1, 0);
            }
        }, 100);
        // Focus moves to focusLayout at the end of every successful update.
        focusLayout.setFocusable(true);
        focusLayout.requestFocus();
    }

    private void refreshCity(boolean isVisibleToUser) {
        try {
            // currentPosition indexes WeatherManagerFragment.cityManages. A bad index or any other
            // exception is swallowed by the outer catch, so nothing is refreshed or loaded.
            CityManage mCityManage = WeatherManagerFragment.cityManages.get(WeatherManagerFragment.currentPosition);
            // Weather is reloaded only when the city or province differs from the static pair; the
            // same selection only re-labels the ranking.
            if (!cityName.equals(mCityManage.getCityName()) || !provinceName.equals(mCityManage.getProvinces())) {
                try {
                    // stored as "latitude:longitude"
                    if (!TextUtils.isEmpty(mCityManage.getLocationLatLng())) {
                        // Example: "30.5:114.3" gives latitude "30.5" and longitude "114.3". A
                        // string without a colon throws, the inner catch swallows it, and the old
                        // coordinates stay.
                        longitude = mCityManage.getLocationLatLng().split(":")[1];
                        latitude = mCityManage.getLocationLatLng().split(":")[0];
                    }
                } catch (Exception e) {
                }
                // The names are updated before refreshWeather so that the requests are built for
                // the new city.
                cityName = mCityManage.getCityName();
                provinceName = mCityManage.getProvinces();
                showCityName = mCityManage.getShowCityName();
                refreshWeather();
            }
            loadRanking();
        } catch (Exception e) {
        }
    }

    private void updateHourly() {
        hourlyList.clear();
        // Refills the reused hourly list from the shared real-time data; airLevel is passed again
        // so the strip uses the latest AQI.
        hourlyList.addAll(WeatherManagerFragment.currentWeatherData.getHours());
        hoursAdapter.setNewData(hourlyList);
        if (!TextUtils.isEmpty(airLevel)) {
            hoursAdapter.setAirValue(Integer.valueOf(airLevel));
        }
        hoursRecycler.smoothScrollBy(0, 0);
        hoursRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hoursRecycler.smoothScrollBy(1, 0);
            }
        }, 100);
    }

    private void updateDaily() {
        dailyList.clear();
        // Reads the shared multi-day data, which loadManyDaysWeather sets only when its list is
        // non-empty.
        dailyList.addAll(WeatherManagerFragment.currentManyWeatherData.getData());
        daysAdapter.setNewData(dailyList);
        daysRecycler.smoothScrollBy(0, 0);
        daysRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                daysRecycler.smoothScrollBy(1, 0);
            }
        }, 100);
    }


    /**
     * Can be called before onCreateView; the views do not exist then, and initViews refreshes the
     * city instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView != null) {
            refreshCity(isVisibleToUser);
        }
    }


    private void bindListeners() {
        rankingEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LRRankingActivity.class);
                intent.putExtra("city", cityName);
                // The ranking extra is null if no ranking load has succeeded yet.
                intent.putExtra("provinces", provinceName);
                intent.putExtra("rankingBean", rankingBean);
                startActivity(intent);
            }
        });
        // Sends both weather requests on each view creation, in addition to any that refreshCity
        // sent from initViews.
        refreshWeather();
        loadAd();

    }


    private void loadAd() {
        AdManager manager = new AdManager();
        // adContainer is the only container handed to the ad manager.
        manager.showFeedAd(getActivity(), "0", 30,
                new FrameLayout[]{adContainer});
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is assigned first because initViews reads it and setUserVisibleHint treats a
        // non-null rootView as the views being ready. initViews must run before bindListeners,
        // which uses rankingEntry and adContainer.
        rootView = inflater.inflate(R.layout.lr_fragment_air, container, false);
        initViews();
        bindListeners();
        return rootView;
    }

    private void initViews() {
        focusLayout = rootView.findViewById(R.id.focusLayout);
        temperatureView = rootView.findViewById(R.id.temperatureView);
        frameContainer = rootView.findViewById(R.id.frameContainer);
        airIconView = rootView.findViewById(R.id.airIconView);
        airView = rootView.findViewById(R.id.airView);
        airTipsView = rootView.findViewById(R.id.airTipsView);
        airRecycler = rootView.findViewById(R.id.airRecycler);
        healthRecycler = rootView.findViewById(R.id.healthRecycler);
        hoursRecycler = rootView.findViewById(R.id.hoursRecycler);
        daysRecycler = rootView.findViewById(R.id.daysRecycler);
        bannerContainer = rootView.findViewById(R.id.bannerContainer);
        rankingEntry = rootView.findViewById(R.id.rankingEntry);
        placeholderView = rootView.findViewById(R.id.placeholderView);
        adContainer = rootView.findViewById(R.id.adContainer);
        rankingView = rootView.findViewById(R.id.rankingView);

        //返回
        rootView.findViewById(R.id.backImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        airItems = new ArrayList<>();
        // Pollutant cards are laid out in three columns; tapping one opens AirHintActivity with
        // that card's title and value.
        airRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        airAdapter = new LRAirAdapter();
        airRecycler.setAdapter(airAdapter);
        airAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), AirHintActivity.class);
                intent.putExtra("title", ((AirBean) airAdapter.getData().get(position)).getTitle());
                intent.putExtra("air", ((AirBean) airAdapter.getData().get(position)).getContent());
                startActivity(intent);

            }
        });
        airRecycler.setNestedScrollingEnabled(false);
        healthRecycler.setNestedScrollingEnabled(false);
        healthItems = new ArrayList<>();
        healthRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        healthAdapter = new LRHealthAdapter();
        healthRecycler.setAdapter(healthAdapter);
        hourlyList = new ArrayList<>();
        hoursRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        hoursAdapter = new LRAir24HoursAdapter(getActivity());
        hoursRecycler.setAdapter(hoursAdapter);
        dailyList = new ArrayList<>();
        daysRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        daysAdapter = new LRAir5DayAdapter(getActivity());
        daysRecycler.setAdapter(daysAdapter);
        // Runs last, after every adapter and list exists, because it may start the requests whose
        // callbacks fill them.
        refreshCity(true);
    }

    /**
     * The multi-day request starts first; each request fills its own views when its reply arrives.
     */
    private void refreshWeather() {
        loadManyDaysWeather();
        loadRealTimeWeather();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
