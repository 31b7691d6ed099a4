/*
 * Shows one day's weather details from a ManyWeatherDataBean: conditions, temperature range, air,
 * wind, sun and moon times, a 24-hour strip, a three-column life index grid, and a lunar date with
 * almanac yi/ji lines. The bean arrives through the fragment arguments. onCreateView binds the
 * views, then initData reads the bean and hands it to updateViews, then initListeners wires the
 * index grid, which needs the adapter created in initViews. updateViews can be called again later
 * to switch days, and it keeps the bean in currentData, which the calendar click and the life
 * index dialog read. The yi/ji text comes from a separate asynchronous calendar request made on
 * each update.
 */
package com.elvitro.zqtq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.activities.calendar.CalendarActivity;
import com.elvitro.zqtq.adapter.LifeIndexAdapter;
import com.elvitro.zqtq.adapter.Weather24HoursAdapter;
import com.elvitro.zqtq.bean.CalendarBean;
import com.elvitro.zqtq.bean.ManyWeatherDataBean;
import com.elvitro.zqtq.bean.MoonBean;
import com.elvitro.zqtq.bean.Weather24HoursBean;
import com.elvitro.zqtq.bean.WeatherDataBean;
import com.elvitro.zqtq.bean.WeatherLifeIndex;
import com.elvitro.zqtq.network.ApiRequest;
import com.elvitro.zqtq.network.HttpCallback;
import com.elvitro.zqtq.network.HttpClient;
import http.ApiUrls;
import com.elvitro.zqtq.utils.LunarCalendar;
import com.elvitro.zqtq.utils.WeatherImageMapper;
import com.elvitro.zqtq.manager.WeatherFormatUtils;
import com.elvitro.zqtq.view.AlignTextView;
import com.elvitro.zqtq.view.LifeIndexDialog;
import com.elvitro.zqtq.view.NoScrollRecyclerView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 详情fragment
 */
public class WeatherDetailsFragment extends LRBaseFragment {

    /**
     * Bean last passed to updateViews; the calendar click and the life index dialog read it when
     * tapped, so they follow whichever day was shown most recently.
     */
    private ManyWeatherDataBean currentData;

    private TextView weatherText;          // 天气状况
    private TextView tempText;            // 温度范围
    private TextView humidityText;      // 湿度
    private TextView airText;        // 空气
    private TextView uvText;    // 紫外线
    private TextView rainText;        // 降雨
    private TextView windText;          // 风向
    private TextView windSpeedText;    // 风速
    private TextView sunText;     // 日出日落
    private ImageView weatherIcon;         // 天气图标
    private TextView forecastTitle;       // 趋势标题

    private NoScrollRecyclerView hourlyList;     // 小时预报
    private RecyclerView lifeIndexList;  // 生活指数

    private TextView yiText;   // 宜
    private TextView jiText;    // 忌

    private TextView dateText;  // 日期
    private TextView lunarText;  // 阴历

    private LinearLayout calendarLayout;

    private AlignTextView moonContentText; // 月相说明
    private TextView moonriseText;  // 月出
    private TextView moonsetText;   // 月落
    private TextView moonPhraseText;     // 月相
    private ImageView moonIcon;            // 月图标
    private LinearLayout moonLayout;

    private Weather24HoursAdapter hourlyAdapter;
    private LifeIndexAdapter lifeIndexAdapter;

    private LifeIndexDialog lifeIndexDialog;

    /**
     * Set only through setDailyData and passed to the hourly adapter as its second argument; it
     * stays null until that setter runs.
     */
    private ManyWeatherDataBean dailyData;

    /**
     * Stores the bean under the key daily, which initData reads back; putSerializable requires the
     * bean to be Serializable.
     */
    public static WeatherDetailsFragment newInstance(ManyWeatherDataBean dailyData) {
        WeatherDetailsFragment fragment = new WeatherDetailsFragment();

        Bundle args = new Bundle();
        args.putSerializable("daily", dailyData);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather_details, parent, false);

        // initViews must run first, because initData fills the views it binds and initListeners
        // uses the life index adapter it creates.
        initViews(view);
        initData();
        initListeners();

        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // 天气信息
        weatherText = rootView.findViewById(R.id.textViewWeatherText);
        tempText = rootView.findViewById(R.id.textViewTemperature);
        humidityText = rootView.findViewById(R.id.textViewHumidity);
        airText = rootView.findViewById(R.id.textViewAir);
        uvText = rootView.findViewById(R.id.textViewUV);
        rainText = rootView.findViewById(R.id.textViewRain);
        windText = rootView.findViewById(R.id.textViewWind);
        windSpeedText = rootView.findViewById(R.id.textViewWindSpeed);
        sunText = rootView.findViewById(R.id.textViewSunrise);
        weatherIcon = rootView.findViewById(R.id.weatherIcon);
        LinearLayout weatherWarningLayout = rootView.findViewById(R.id.weatherWarningLayout);

        // 预报标题和列表
        FrameLayout hFragmentLayout = rootView.findViewById(R.id.hFragmentLayout);
        forecastTitle = rootView.findViewById(R.id.textViewForecastTitle);
        hourlyList = rootView.findViewById(R.id.hourlyList);
        lifeIndexList = rootView.findViewById(R.id.indexList);

        // 黄历
        FrameLayout frameCalendarLayout = rootView.findViewById(R.id.frameCalendarLayout);
        yiText = rootView.findViewById(R.id.yiText);
        jiText = rootView.findViewById(R.id.jiText);
        dateText = rootView.findViewById(R.id.dateText);
        lunarText = rootView.findViewById(R.id.lunarText);


        calendarLayout = rootView.findViewById(R.id.calendarLayout);
        // 月相
        moonContentText = rootView.findViewById(R.id.moonContentText);
        moonriseText = rootView.findViewById(R.id.moonriseText);
        moonsetText = rootView.findViewById(R.id.moonsetText);
        moonPhraseText = rootView.findViewById(R.id.moonPhraseText);
        moonIcon = rootView.findViewById(R.id.moonIcon);
        moonLayout = rootView.findViewById(R.id.moonLayout);

        // 初始化预报列表
        hourlyAdapter = new Weather24HoursAdapter(getActivity());
        // The hourly entries scroll sideways in a single row.
        hourlyList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        hourlyList.setAdapter(hourlyAdapter);

        // 初始化生活指数列表
        lifeIndexAdapter = new LifeIndexAdapter();
        // Life index items fill three columns per row.
        lifeIndexList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        lifeIndexList.setAdapter(lifeIndexAdapter);

        calendarLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CalendarActivity.class);
            // The date is read from currentData at tap time, so the calendar screen opens on the
            // day last passed to updateViews.
            intent.putExtra("date", currentData.getDate());
            startActivity(intent);
        });
    }

    public void setDailyData(ManyWeatherDataBean dailyData) {
        this.dailyData = dailyData;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The tapped position indexes the adapter's own list, and the item is cast to
        // WeatherLifeIndex, so the dialog shows the item the grid drew.
        lifeIndexAdapter.setOnItemClickListener((adapter, view, position) -> showLifeIndexDialog((WeatherLifeIndex) lifeIndexAdapter.getIndexList().get(position)));
    }

    @Override
    protected void initData() {
        super.initData();
        // Reads back the bean that newInstance stored under the key daily.
        ManyWeatherDataBean daily = (ManyWeatherDataBean) getArguments().getSerializable("daily");

        updateViews(daily);
    }

    private void showLifeIndexDialog(WeatherLifeIndex item) {
        // One dialog is created on first use and reused for every later tap, with only its content
        // replaced.
        if(lifeIndexDialog == null){
            lifeIndexDialog = new LifeIndexDialog(getActivity());
        }
        // The last argument joins the city with the weather and temperature text as currently
        // shown on screen, so it reflects the latest updateViews call.
        lifeIndexDialog.setContent(item.getTitle(), item.getLevel(), item.getDesc(),
                currentData.getCity() + " " + weatherText.getText().toString() + " " + tempText.getText().toString());
        lifeIndexDialog.show();
    }

    public void updateViews(ManyWeatherDataBean daily) {
        // An exception at any step ends the update: views set before it keep their new values, and
        // later views keep their old text.
        try {
            // currentData is set before the null check, so a call made before the views are bound
            // still records the day, even though nothing is drawn.
            currentData = daily;
            // weatherIcon is bound in initViews; null means the view hierarchy has not been built
            // yet.
            if (weatherIcon == null) return;
            moonriseText.setText("月出：" + daily.getMoonrise());
            moonsetText.setText("月落：" + daily.getMoonset());
            moonPhraseText.setText("" + daily.getMoonPhrase());
            // Hidden for a day with no moonrise, shown again for one with it.
            if(TextUtils.isEmpty(daily.getMoonrise())){
                moonLayout.setVisibility(View.GONE);
            }else {
                moonLayout.setVisibility(View.VISIBLE);
            }
            // Looks up the description and icon by phrase; a phrase with no entry leaves the
            // previous moon text and icon as they were.
            MoonBean moonBean = (MoonBean) MoonBean.getMoonBeanMap().get(daily.getMoonPhrase());
            if(moonBean != null){
                moonContentText.setText(moonBean.getContent());
                moonIcon.setImageResource(moonBean.getIcon());
            }
            // The same image code gives a day or a night icon, depending on
            // WeatherFormatUtils.getDayNight at the moment of the update.
            int iconRes = WeatherImageMapper.getWeatherIcon(daily.getWea_img(), WeatherFormatUtils.getDayNight());// 图标
            weatherIcon.setImageResource(iconRes);

            weatherText.setText(daily.getWea());   // 天气
            tempText.setText(daily.getTem1() + " ~ " + daily.getTem2() + WeatherDataBean.getTemSymbol());   // 温度
            sunText.setText(daily.getSunrise() + "/" + daily.getSunset());   // 日出日落

            // 降雨量
            if(!TextUtils.isEmpty(daily.getRain())){
                rainText.setText(daily.getRain() + "%");
            }
            // 湿度
            if(!TextUtils.isEmpty(daily.getHumidity())){
                humidityText.setText(daily.getHumidity());
            }
            // 紫外线
            if(!TextUtils.isEmpty(daily.getUvDescription())){
                uvText.setText("" + daily.getUvDescription());                   //紫外线
            }

            // AQI(空气质量指数)量
            String aqi;
            if(TextUtils.isEmpty(daily.getAir())){
                aqi = "8";
            }else {
                aqi = daily.getAir();
            }
            // The string is parsed as a float for the level lookup, and the raw string is shown
            // after the slash.
            airText.setText(WeatherFormatUtils.getAirLevel(Float.valueOf(aqi)) + "/" + aqi);

            // 风向
            String []windContent = WeatherFormatUtils.splitWind(daily.getWin().toString());
            if(windContent != null && windContent.length > 1){
                windText.setText(windContent[0]  + "风");

                // 风速
                windSpeedText.setText(WeatherFormatUtils.formatWindSpeed(WeatherFormatUtils.formatWindSpeed(windContent[1])));
            }else {
                windText.setText(((Weather24HoursBean) daily.getHours().get(0)).getWin());
                // 风速
                windSpeedText.setText(WeatherFormatUtils.formatWindSpeed(((Weather24HoursBean) daily.getHours().get(0)).getWin_speed()));
            }


            // The adapter receives the shown bean, the bean from setDailyData and the hour list
            // together.
            hourlyAdapter.setWeatherData(daily, dailyData, daily.getHours());   // 24小时

            lifeIndexAdapter.setIndexList(daily.getIndex());  // 生活指数

            // Selected position 0 gets the next-24-hours title, 1 gets the tomorrow title, and any
            // other value gets the same-day title.
            if(daily.getSelectedPosition() == 0){
                forecastTitle.setText("未来24小时预报");
            }else if(daily.getSelectedPosition() == 1){
                forecastTitle.setText("明天24小时预报");
            }else {
                forecastTitle.setText("当天24小时预报");
            }

            String date = daily.getDate();
            // The date is split on hyphens into year, month and day; fewer parts or non-numeric
            // parts throw and end the update in the catch.
            String ymd[] = date.split("-");

            Calendar calendar = Calendar.getInstance();
            // Calendar months count from zero, so a month part of 03 becomes 2, which Calendar
            // reads as March; year and day pass through unchanged.
            calendar.set(Integer.valueOf(ymd[0]), Integer.valueOf(ymd[1])-1, Integer.valueOf(ymd[2]));
            LunarCalendar lunarCalendar = new LunarCalendar(calendar);

            String lunarDate = lunarCalendar.toString();
            // Month and day parts are shown as they stand, so a leading zero is kept.
            dateText.setText(ymd[1] + "月" + ymd[2] + "日");
            lunarText.setText(" 农历" + lunarDate);

            // Yi and ji arrive asynchronously, after the rest of the views have been set.
            loadCalendar(daily.getDate());
        } catch (Exception e) {

        }
    }

    private void loadCalendar(String date) {
        Map<String, Object> params = new HashMap<>();
        // The day string is sent unchanged as the date parameter.
        params.put("date", date);
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder();
        builder.params(params);
        builder.url(ApiUrls.calendarApi);
        HttpClient.request(getActivity(), builder.build(), new HttpCallback() {
            @Override
            public void onSuccess(Object resultObject) {
                // The result arrives as a raw JSON string and is parsed with Gson into a
                // CalendarBean.
                String result = (String) resultObject;

                CalendarBean calendarBean = new Gson().fromJson(result, CalendarBean.class);
                if(calendarBean != null){
                    // Concatenating with an empty string turns a null field into the text null
                    // instead of throwing.
                    yiText.setText("" + calendarBean.getYi());
                    jiText.setText("" + calendarBean.getJi());
                }
            }

            // A failed request leaves the yi and ji text from the previous update unchanged.
            @Override
            public void onError(String msg) {

            }
        }) ;
    }

}
