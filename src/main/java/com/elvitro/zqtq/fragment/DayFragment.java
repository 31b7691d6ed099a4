/*
 * Shows a paged, seven-column day grid with weather for about forty days from the current week, a
 * header for the chosen day, and summary counts and charts for rain, snow, heat and cold.
 * initViews first fills dayList with placeholder day beans: one leading bean per Sunday-first
 * weekday slot before today, then today, 39 later days, and padding to a multiple of 21. It then
 * builds one RecyclerView page per 21 beans. Creating or showing the fragment checks the city
 * selected in WeatherManagerFragment and, when it changed, starts a chain of requests: scenic-spot
 * weather for type-1002 cities, then the v91 forecast, then the v31 forecast, each started from
 * the previous one's success callback. fetchWeatherForecast merges the results into dayList from
 * today's slot onward and refreshes every page, both charts and the header. showDay in turn
 * requests the yi/ji text for the shown date.
 */
package com.elvitro.zqtq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.activities.TrendActivity;
import com.elvitro.zqtq.activities.calendar.CalendarActivity;
import com.elvitro.zqtq.adapter.ViewPage2ViewAdapter;
import com.elvitro.zqtq.adapter.WeatherDayAdapter;
import com.elvitro.zqtq.bean.CalendarBean;
import com.elvitro.zqtq.bean.CityManage;
import com.elvitro.zqtq.bean.ManyWeatherDataBean;
import com.elvitro.zqtq.bean.Weather24HoursBean;
import com.elvitro.zqtq.bean.WeatherDataBean;
import com.elvitro.zqtq.manager.WeatherFormatUtils;
import com.elvitro.zqtq.network.ApiRequest;
import com.elvitro.zqtq.network.CollectionUtils;
import com.elvitro.zqtq.network.HttpCallback;
import com.elvitro.zqtq.network.HttpClient;
import http.ApiUrls;
import app.util.DensityUtils;
import app.util.LogUtils;
import com.elvitro.zqtq.utils.LunarCalendar;
import app.util.ToastUtils;
import com.elvitro.zqtq.utils.WeatherImageMapper;
import com.elvitro.zqtq.view.ChartEntry;
import com.elvitro.zqtq.view.LineChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DayFragment extends Fragment implements View.OnClickListener {
    /**
     * Null until onCreateView inflates the layout. setUserVisibleHint relies on that to skip city
     * checks before any view exists.
     */
    private View rootView;
    private FrameLayout touchBlocker;

    private TextView coldDaysText;
    private TextView hotDaysText;
    private TextView rainDaysText;
    private TextView snowDaysText;
    /**
     * These chart and summary views are looked up lazily by bindWeatherData on its first call. A
     * null tempChart is the sign that this lookup and the listener setup have not run yet.
     */
    private LineChart rainChart;
    private LineChart tempChart;
    private LinearLayout hotDaysLayout;
    private LinearLayout coldDaysLayout;
    private LinearLayout rainDaysLayout;
    private LinearLayout alertLayout;
    private LinearLayout tipLayout;
    private LinearLayout snowDaysLayout;
    private TextView rainDaysLabel;
    private TextView rainForecastText;
    private TextView extremeTempLabel;
    private TextView maxMinTempText;
    private TextView avgTempText;
    private ImageView tempAlertIcon;
    private ImageView rainIcon;
    private ImageView backButton;

    private TextView weatherDescText;
    private TextView temperatureRangeText;
    private TextView dateText;
    private TextView airQualityText;
    private ImageView weatherIcon;

    /**
     * Index of the page the pager shows, kept in step by onPageSelected and by the previous/next
     * buttons. It is compared with 0 and with pageCount - 1 to dim the buttons at either end.
     */
    private int currentPage = 0;
    TextView cityText;
    /**
     * City and province last loaded. checkCityChanged compares the selected city against them to
     * decide whether to reload, and both forecast fetches return early while cityName is empty.
     */
    public String cityName = "";
    public String provinceName = "";
    /**
     * Taken from the city's colon-separated location string. When the new city has no location,
     * both keep their previous values. isLocatedMode needs both to be non-null.
     */
    public String longitude = null;
    public String latitude = null;
    public String showCityName;
    private TextView lunarText;
    private TextView lunarDateText;
    private TextView yiText;
    private TextView jiText;
    LinearLayout calendarLayout;
    TextView todayText;
    TextView yearMonthText;
    TextView yearText;
    FrameLayout nextButton;
    FrameLayout prevButton;
    /**
     * One inflated page per 21 grid cells, in the same order as recyclerViews, so a pager position
     * is also an index into recyclerViews.
     */
    ArrayList<View> pageViews;
    ViewPage2ViewAdapter pagerAdapter;
    /**
     * Every grid cell in display order. After initViews its size is a multiple of 21, and
     * fetchWeatherForecast replaces entries from today's slot onward with beans that carry
     * weather.
     */
    ArrayList<ManyWeatherDataBean> dayList;
    ViewPager pager;
    ArrayList<RecyclerView> recyclerViews;
    /**
     * Starts as today's Sunday-first weekday index and is incremented once in initViews. From then
     * on, today's bean sits at dayList index todayIndex - 1.
     */
    int todayIndex = 0;

    LinearLayout indicatorLayout;
    /**
     * Number of 21-cell pages, which is also the number of indicator dots.
     */
    int pageCount;

    @Nullable
    @Override

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_day, container, false);
        // The views and the placeholder grid must exist before refresh, because checkCityChanged
        // writes to cityText and the request callbacks read dayList, recyclerViews and pager.
        initViews();
        refresh();
        return rootView;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This reloads only when the selected city differs from the one last loaded. Before
        // onCreateView there are no views, and refresh checks the city then.
        if (rootView != null) {
            checkCityChanged(isVisibleToUser);
        }
    }

    /**
     * Last request of the load chain. It asks for the v31 forecast, merges it with manyDaysData
     * (which fetchDailyForecast has just filled), and then updates the grid, the charts and the
     * header.
     */
    private void fetchWeatherForecast() {
        if (TextUtils.isEmpty(cityName)) return;
        Map<String, Object> params = new HashMap<>();
        params.put("version", "v31");
        params.put("ext", "hours,life,aqi");
        // In located mode the coordinates and a fixed point value are sent in place of city and
        // province.
        if (isLocatedMode()) {
            params.put("lng", longitude);
            params.put("lat", latitude);
            params.put("point", "gaode");
        } else {
            params.put("city", cityName);
            if (!TextUtils.isEmpty(provinceName)) params.put("province", provinceName);
        }

        Log.e("ManyDaysWeather", "getManyDaysWeather:" + new Gson().toJson(params));

        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder();
        builder.params(params);
        builder.url(ApiUrls.manyDaysApi);
        HttpClient.request(
                getActivity(),
                builder.build(),
                new HttpCallback() {
                    public void onSuccess(Object result) {
                        ManyWeatherDataBean weatherData = new Gson().fromJson((String) result, ManyWeatherDataBean.class);
                        // A missing or empty data list leaves the grid, the charts and the header
                        // as they were.
                        if (weatherData == null || CollectionUtils.isEmpty(weatherData.getData())) return;
                        // Walks the v91 list. The v31 list must be at least as long, because
                        // get(i) is called on it with the same index. Each v31 slot is replaced by
                        // the v91 item, which keeps its own fields except win, taken from v31.
                        for (int i = 0; i < manyDaysData.getData().size(); i++) {
                            ManyWeatherDataBean realData = weatherData.getData().get(i);
                            // tem1 and tem2 must parse as integers, because bindWeatherData calls
                            // Integer.parseInt on them. When either value from manyDaysData does
                            // not parse, both are taken from this response instead.
                            try {
                                int tem1 = Integer.parseInt(manyDaysData.getData().get(i).getTem1());
                                int tem2 = Integer.parseInt(manyDaysData.getData().get(i).getTem2());
                            } catch (Exception e) {
                                manyDaysData.getData().get(i).setTem1(realData.getTem1());
                                manyDaysData.getData().get(i).setTem2(realData.getTem2());
                            }
                            manyDaysData.getData().get(i).setWin(realData.getWin());
                            weatherData.getData().set(i, manyDaysData.getData().get(i));
                        }
                        // Merged item i lands at dayList index todayIndex - 1 + i, so item 0 is
                        // today. Dates, position, lunar text, weekday and the after/current flags
                        // are copied from the replaced placeholder, so cells keep the dates and
                        // click rules set up by initViews. Example: with todayIndex 4, item 0
                        // replaces dayList[3] and item 5 replaces dayList[8].
                        for (int i = 0; i < weatherData.getData().size(); i++) {
                            ManyWeatherDataBean item = weatherData.getData().get(i);
                            ManyWeatherDataBean itemOld = dayList.get((todayIndex - 1) + i);
                            item.setAfter(itemOld.isAfter());
                            item.setCurDate(itemOld.isCurDate());
                            item.setDate(itemOld.getDate());
                            item.setPos(itemOld.getPos());
                            item.setYear(itemOld.getYear());
                            item.setMonth(itemOld.getMonth());
                            item.setDay(itemOld.getDay());
                            item.setLunar(itemOld.getLunar());
                            item.setWeekText(itemOld.getWeekText());
                            dayList.set((todayIndex - 1) + i, item);
                        }
                        // The charts and the summary counts use only the forecast days, never the
                        // leading or padding cells.
                        bindWeatherData(weatherData.getData());
                        // Rebuilds every page from fresh slices of dayList: page p gets indices
                        // 21p through 21p + 20. The RecyclerView tag holds the same slice the
                        // adapter shows.
                        for (int page = 0; page < pageCount; page++) {
                            WeatherDayAdapter adapter = ((WeatherDayAdapter) recyclerViews.get(page).getAdapter());
                            ArrayList<ManyWeatherDataBean> temp = new ArrayList<>();
                            if (page == pageCount - 1 && (dayList.size() % 21 != 0)) {
                                for (int i = page * 21; i < (dayList.size()); i++) {
                                    temp.add(dayList.get(i));
                                }
                            } else {
                                for (int i = page * 21; i < (page + 1) * 21; i++) {
                                    temp.add(dayList.get(i));
                                }
                            }
                            recyclerViews.get(page).setTag(temp);
                            adapter.setNewData(temp);
                        }
                        // The selected bean on the visible page was just replaced, so the header
                        // is redrawn from the new bean at the same position.
                        WeatherDayAdapter adapter = ((WeatherDayAdapter) recyclerViews.get(pager.getCurrentItem()).getAdapter());
                        showDay(adapter.getItem(adapter.getSelectedPosition()));
                    }

                    public void onError(String msg) {
                        ToastUtils.show(getActivity(), msg);
                    }
                });
    }

    /**
     * v91 response saved by fetchDailyForecast, with spot weather possibly laid over its first
     * items. fetchWeatherForecast reads it and changes its items in place.
     */
    ManyWeatherDataBean manyDaysData;

    /**
     * Runs the same city check used on visibility changes. On first creation cityName is still
     * empty, so any selected city with a non-empty name triggers a load.
     */
    private void refresh() {
        checkCityChanged(true);
    }

    /**
     * Finds the header and pager views and builds dayList. It creates one indicator dot and one
     * RecyclerView page per 21 cells, then wires the pager and the previous/next buttons. The
     * header shows today right away, before any weather has loaded.
     */
    private void initViews() {
        nextButton = rootView.findViewById(R.id.fl_next);
        prevButton = rootView.findViewById(R.id.fl_prev);
        yearMonthText = rootView.findViewById(R.id.tv_month);
        LinearLayout dateLayout = rootView.findViewById(R.id.ll_date);
        yearText = rootView.findViewById(R.id.tv_year);
        todayText = rootView.findViewById(R.id.tv_today);
        RelativeLayout dateBar = rootView.findViewById(R.id.rl_date);
        TextView titleText = rootView.findViewById(R.id.tv_title);
        pager = rootView.findViewById(R.id.pager);
        lunarText = rootView.findViewById(R.id.tv_lunar);
        lunarDateText = rootView.findViewById(R.id.tv_lunar_date);
        yiText = rootView.findViewById(R.id.tv_yi);
        jiText = rootView.findViewById(R.id.tv_ji);
        FrameLayout contentLayout = rootView.findViewById(R.id.fl_content);
        indicatorLayout = rootView.findViewById(R.id.ll_indicator);
        cityText = rootView.findViewById(R.id.tv_city);
        weatherIcon = rootView.findViewById(R.id.iv_weather);
        temperatureRangeText = rootView.findViewById(R.id.tv_temp_range);
        weatherDescText = rootView.findViewById(R.id.tv_weather);
        dateText = rootView.findViewById(R.id.tv_date);
        airQualityText = rootView.findViewById(R.id.tv_air);
        FrameLayout topBar = rootView.findViewById(R.id.fl_top);
        backButton = rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Taps on the back icon close the host activity.
        touchBlocker = rootView.findViewById(R.id.fl_touch_block);//仅拦截点击，不做处理
        touchBlocker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dayList = new ArrayList<>();
        String today = LunarCalendar.getCurrentDate(LunarCalendar.FORMAT_DATE);
        String weekday = LunarCalendar.weekdayOf(today);
        // Names in Sunday-first order, matching the seven grid columns. todayIndex becomes the
        // position of today's weekday, or stays 0 when the weekday string matches none of them.
        String[] weekNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        for (int i = 0; i < 7; i++) {
            if (weekNames[i].equals(weekday)) {
                todayIndex = i;
            }
        }
        // Adds todayIndex leading beans marked as not after today, so the item click handler
        // ignores them. Their pos values run from 0 to todayIndex - 1.
        if (todayIndex > 0) {
            for (int i = 0; i < todayIndex; i++) {
                String pastDate = LunarCalendar.dateOffset(todayIndex - i, false);
                dayList.add(buildDayBean(pastDate, false, i));
            }

        }
        // todayIndex is incremented before use, so today's pos and the new todayIndex both equal
        // today's list index plus one. Example: on a Wednesday todayIndex is 3, today goes to
        // dayList[3], and todayIndex becomes 4.
        ManyWeatherDataBean bean = buildDayBean(today, true, ++todayIndex);
        bean.setCurDate(true);
        dayList.add(bean);
        // The header is filled for today before any weather exists. showDay skips its weather part
        // because this bean has no wea_img.
        showDay(bean);
        // 39 future beans follow today, giving 40 forecast slots after the leading cells, with
        // offsets 1 through 39.
        for (int i = 0; i < 39; i++) {
            String futureDate = LunarCalendar.dateOffset(i + 1, true);
            dayList.add(buildDayBean(futureDate, true, i));
        }
        pageViews = new ArrayList<>();
        recyclerViews = new ArrayList<>();

        // 每页显示 21 天（3 行 × 7 列），最后一页不足时补齐
        if (dayList.size() % 21 == 0) {
            pageCount = dayList.size() / 21;
        } else {
            pageCount = dayList.size() / 21 + 1;
            // Before padding the list holds todayIndex - 1 leading cells plus 40, so 40 to 46
            // cells. Example: a Wednesday gives 43 cells; 43 % 21 is 1, so pageCount is 3 and
            // dayZz is 20, filling the list to 63. Only a Tuesday start gives 42, which needs no
            // padding. pageCount is therefore always 2 or 3.
            int dayZz = 21 - (dayList.size() - dayList.size() / 21 * 21);
            // startIp always works out to 40, since the size here is todayIndex - 1 + 40, so
            // padding continues at the offset after the 39 future days. Padding beans are marked
            // not after today and cannot be selected.
            int startIp = dayList.size() - todayIndex + 1;
            for (int i = 0; i < dayZz; i++) {
                String pastDate = LunarCalendar.dateOffset(startIp + i, true);
                dayList.add(buildDayBean(pastDate, false, dayList.size() - 1 + i));
            }
        }
        // Each iteration adds one 5dp indicator dot and one page whose seven-column grid is bound
        // to slice i of dayList.
        for (int i = 0; i < pageCount; i++) {
            View indicator = new View(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getActivity(), 5.0F), DensityUtils.dpToPx(getActivity(), 5.0F));
            layoutParams.rightMargin = DensityUtils.dpToPx(getActivity(), 5.0F);
            indicator.setLayoutParams(layoutParams);
            indicator.setBackgroundResource(R.drawable.shade_indicator_unselected);
            indicatorLayout.addView(indicator);
            View pagerLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_calendar, null);
            RecyclerView recyclerView = pagerLayout.findViewById(R.id.gv_day);
            recyclerView.setNestedScrollingEnabled(false);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 7);
            recyclerView.setLayoutManager(gridLayoutManager);
            WeatherDayAdapter dayAdapter = new WeatherDayAdapter();
            try {
                ArrayList<ManyWeatherDataBean> temp = new ArrayList<>();
                if (i == pageCount - 1 && (dayList.size() % 21 != 0)) {
                    for (int j = i * 21; j < (dayList.size()); j++) {
                        temp.add(dayList.get(j));
                    }
                } else {
                    for (int j = i * 21; j < (i + 1) * 21; j++) {
                        temp.add(dayList.get(j));
                    }
                }
                dayAdapter.setNewData(temp);
                dayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        // Leading and padding cells ignore taps. Otherwise the selection is
                        // cleared on every page before this cell is marked, so only one cell in
                        // the whole pager stays highlighted.
                        if (!dayAdapter.getItem(position).isAfter()) {
                            return;
                        }
                        for (int h = 0; h < pageViews.size(); h++) {
                            WeatherDayAdapter adapter = ((WeatherDayAdapter) recyclerViews.get(h).getAdapter());
                            adapter.setSelected(-1);
                        }
                        dayAdapter.setSelected(position);
                        showDay(dayAdapter.getItem(position));

                    }
                });
                // Page 0 starts with today's cell selected. todayIndex is at least 1 here, so the
                // selected position is always todayIndex - 1.
                if (i == 0) {
                    dayAdapter.setSelected(todayIndex > 0 ? todayIndex-1 : todayIndex);
                }
                recyclerView.setTag(temp);
                recyclerView.setAdapter(dayAdapter);
                recyclerViews.add(recyclerView);
                pageViews.add(pagerLayout);
            } catch (Exception e) {
                e.getMessage();
            }

        }
        pagerAdapter = new ViewPage2ViewAdapter(getActivity(), pageViews);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets the selection of the page just shown and puts that day in the header:
                // today's cell on page 0, the first cell on any other page. Selections on other
                // pages are left as they are. Page 1 starts at dayList[21], always a future day.
                // Page 2 exists only when today's weekday index is at least 3, so dayList[42]
                // still falls within the 39 future days.
                WeatherDayAdapter adapter = ((WeatherDayAdapter) recyclerViews.get(position).getAdapter());
                adapter.setSelected(-1);
                if (position == 0) {
                    adapter.setSelected(todayIndex > 0 ? todayIndex-1 : todayIndex);
                    showDay(adapter.getItem(adapter.getSelectedPosition()));
                } else {
                    adapter.setSelected(0);
                }
                showDay(adapter.getItem(adapter.getSelectedPosition()));
                currentPage = position;
                selectIndicator(position);
                // Both buttons are re-enabled first, then dimmed at the edges: previous on the
                // first page, next on the last.
                nextButton.setAlpha(1f);
                nextButton.setEnabled(true);

                prevButton.setAlpha(1f);
                prevButton.setEnabled(true);
                if (currentPage == 0) {
                    prevButton.setAlpha(0.3f);
                    prevButton.setEnabled(false);
                }
                if (currentPage == pageCount - 1) {
                    nextButton.setAlpha(0.3f);
                    nextButton.setEnabled(false);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The initial state matches page 0: the first dot is highlighted and the previous button
        // is dimmed and disabled. The next button stays enabled, since there are always at least
        // two pages.
        selectIndicator(0);
        prevButton.setAlpha(0.3f);

        prevButton.setEnabled(false);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currentPage stops at 0. setCurrentItem then fires onPageSelected whenever the
                // page actually changes, and that listener sets both buttons again for the new
                // page.
                if (currentPage > 0) {
                    currentPage--;

                }
                if (currentPage == 0) {
                    prevButton.setAlpha(0.3f);
                    prevButton.setEnabled(false);
                }
                pager.setCurrentItem(currentPage);
                nextButton.setAlpha(1f);
                nextButton.setEnabled(true);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currentPage stops at the last page. As with the previous button, onPageSelected
                // resets the indicator and both buttons after the move.
                if (currentPage < pageCount - 1) {
                    currentPage++;
                }
                if (currentPage == pageCount - 1) {
                    nextButton.setAlpha(0.3f);
                    nextButton.setEnabled(false);
                }
                pager.setCurrentItem(currentPage);
                prevButton.setAlpha(1f);
                prevButton.setEnabled(true);
            }
        });

    }

    /**
     * Coordinates are used only for the city in slot 0 of WeatherManagerFragment, and only when
     * both were parsed and the location type is not 1002. Every other case is looked up by city
     * and province name.
     */
    private boolean isLocatedMode() {
        return latitude != null && longitude != null && WeatherManagerFragment.currentPosition == 0
                && 1002 != CityManage.getLocationType();
    }

    /**
     * True once a spot response has been parsed and the location type is 1002. Only then does
     * fetchDailyForecast lay spot data over the v91 items.
     */
    private boolean isSpotMode() {
        return spotWeather != null && 1002 == CityManage.getLocationType();
    }

    /**
     * Middle request of the load chain. It fetches the v91 forecast into manyDaysData, lays spot
     * weather over it in spot mode, and then starts fetchWeatherForecast. A null parse result ends
     * the chain with no further request.
     */
    private void fetchDailyForecast() {
        if (TextUtils.isEmpty(cityName)) return;
        Map<String, Object> params = new HashMap<>();
        params.put("version", "v91");
        params.put("ext", "hours,life,aqi");
        if (isLocatedMode()) {
            params.put("lng", longitude);
            params.put("lat", latitude);
            params.put("point", "gaode");
        } else {
            params.put("city", cityName);
            if (!TextUtils.isEmpty(provinceName)) params.put("province", provinceName);
        }

        Log.e("Map", "getManyDaysWeather:" + new Gson().toJson(params));

        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder();
        builder.params(params);
        builder.url(ApiUrls.manyDaysApi);
        HttpClient.request(
                getActivity(),
                builder.build(),
                new HttpCallback() {
                    public void onSuccess(Object result) {
                        manyDaysData = new Gson().fromJson((String) result, ManyWeatherDataBean.class);
                        if (manyDaysData != null) {
                            if (isSpotMode()) {
                                // The overlay is skipped when either list is empty or the spot
                                // list is longer than the v91 list. The v31 request still runs
                                // afterwards.
                                if (CollectionUtils.isEmpty(manyDaysData.getData()) || CollectionUtils.isEmpty(spotWeather.getData())
                                        || spotWeather.getData().size() > manyDaysData.getData().size()) {
                                } else {
                                    // Spot item i overwrites the weather fields of v91 item i. Its
                                    // day and night temperatures become tem1 and tem2, which
                                    // bindWeatherData later parses as integers unless
                                    // fetchWeatherForecast replaces them. The v91 item's other
                                    // fields stay as received.
                                    for (int i = 0; i < spotWeather.getData().size(); i++) {
                                        ManyWeatherDataBean spotItem = spotWeather.getData().get(i);
                                        ManyWeatherDataBean dataItem = manyDaysData.getData().get(i);
                                        LogUtils.logTagged("datum", new Gson().toJson(spotItem));
                                        dataItem.setWea(spotItem.getWea());
                                        dataItem.setWea_img(spotItem.getWea_img());
                                        dataItem.setTem1(spotItem.getTem_day());
                                        dataItem.setTem2(spotItem.getTem_night());
                                        dataItem.setWea_night(spotItem.getWea_night());
                                        dataItem.setWea_day(spotItem.getWea_day());
                                        dataItem.setWea_day_img(spotItem.getWea_day_img());
                                        dataItem.setWea_night_img(spotItem.getWea_night_img());
                                        dataItem.setWin_speed(spotItem.getWin_speed());
                                        dataItem.setSunrise(spotItem.getSunrise());
                                        dataItem.setSunset(spotItem.getSunset());
                                        // Hourly entries are overwritten up to the shorter of the
                                        // two hour lists, and dataItem must have a non-null hours
                                        // list once the spot item has hours. Example: 24 spot
                                        // hours and 12 v91 hours update only the first 12 entries.
                                        if (!CollectionUtils.isEmpty(spotItem.getHours()))
                                            for (int j = 0; j < (spotItem.getHours().size() < dataItem.getHours().size() ? spotItem.getHours().size() : dataItem.getHours().size()); j++) {
                                                Weather24HoursBean hoursData = spotItem.getHours().get(j);
                                                Weather24HoursBean hoursItem = dataItem.getHours().get(j);
                                                hoursItem.setHours(hoursData.getHours());
                                                hoursItem.setWea(hoursData.getWea());
                                                hoursItem.setWea_img(hoursData.getWea_img());
                                                hoursItem.setTem(hoursData.getTem());
                                                hoursItem.setWin(hoursData.getWin());
                                                hoursItem.setWin_speed(hoursData.getWin_speed());
                                            }
                                    }
                                }
                            }
                            // Runs whether or not the overlay was applied.
                            fetchWeatherForecast();
                        }

                    }

                    public void onError(String msg) {
                        ToastUtils.show(getActivity(), msg);
                    }
                });
    }

    /**
     * Type-1002 cities first fetch spot weather, whose success callback starts fetchDailyForecast.
     * Every other city goes straight to fetchDailyForecast.
     */
    private void loadWeatherFor(CityManage city) {
        if (1002 == city.getType()) {
            fetchSpotWeather(city);
        } else {
            fetchDailyForecast();
        }
    }

    /**
     * Days per category from the last bindWeatherData call, rebuilt on each call;
     * trendClickListener sends them to TrendActivity. A day can sit in several lists: a rainy day
     * with a low of 3 is in both rainDays and coldDays.
     */
    private ArrayList<ManyWeatherDataBean> rainDays = new ArrayList<>();
    private ArrayList<ManyWeatherDataBean> snowDays = new ArrayList<>();
    private ArrayList<ManyWeatherDataBean> hotDays = new ArrayList<>();
    private ArrayList<ManyWeatherDataBean> coldDays = new ArrayList<>();
    private ArrayList<ManyWeatherDataBean> pendingDays = new ArrayList<>();
    private ArrayList<ManyWeatherDataBean> otherDays = new ArrayList<>();

    /**
     * Sorts each forecast day into the category lists, writes the summary counts, and passes the
     * same entries to both charts. The first call, detected by tempChart being null, also looks up
     * the summary views and installs the click and chart listeners. Those listeners therefore
     * exist only after the first successful load.
     */
    private void bindWeatherData(ArrayList<ManyWeatherDataBean> data) {
        if (tempChart == null) {
            tempChart = rootView.findViewById(R.id.view_temp_chart);
            rainChart = rootView.findViewById(R.id.view_rain_chart);
            hotDaysText = rootView.findViewById(R.id.tv_hot_days);
            coldDaysText = rootView.findViewById(R.id.tv_cold_days);
            rainDaysText = rootView.findViewById(R.id.tv_rain_days);
            TextView fogDaysText = rootView.findViewById(R.id.tv_fog_days);
            TextView heavyRainDaysText = rootView.findViewById(R.id.tv_heavy_rain_days);
            snowDaysText = rootView.findViewById(R.id.tv_snow_days);
            rainDaysLabel = rootView.findViewById(R.id.tv_rain_days_label);
            extremeTempLabel = rootView.findViewById(R.id.tv_extreme_temp);
            maxMinTempText = rootView.findViewById(R.id.tv_max_min_temp);
            rainForecastText = rootView.findViewById(R.id.tv_rain_forecast);
            avgTempText = rootView.findViewById(R.id.tv_avg_temp);
            ScrollView scroll = rootView.findViewById(R.id.sv_scroll);
            tempAlertIcon = rootView.findViewById(R.id.iv_temp_alert);
            rainIcon = rootView.findViewById(R.id.iv_rain_alert);
            calendarLayout = rootView.findViewById(R.id.ll_calendar);
            calendarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the calendar screen with the date of the selected cell on the visible
                    // page.
                    WeatherDayAdapter adapter = ((WeatherDayAdapter) recyclerViews.get(pager.getCurrentItem()).getAdapter());
                    Intent intent = new Intent(getActivity(), CalendarActivity.class);
                    intent.putExtra("date", adapter.getItem(adapter.getSelectedPosition()).getDate());

                    startActivity(intent);

                }
            });
            hotDaysLayout = rootView.findViewById(R.id.ll_hot_days);
            coldDaysLayout = rootView.findViewById(R.id.ll_cold_days);
            rainDaysLayout = rootView.findViewById(R.id.ll_rain_days);
            alertLayout = rootView.findViewById(R.id.ll_alert);
            tipLayout = rootView.findViewById(R.id.ll_tip);
            snowDaysLayout = rootView.findViewById(R.id.ll_snow_days);
            hotDaysLayout.setOnClickListener(trendClickListener);
            coldDaysLayout.setOnClickListener(trendClickListener);
            rainDaysLayout.setOnClickListener(trendClickListener);
            alertLayout.setOnClickListener(trendClickListener);
            tipLayout.setOnClickListener(trendClickListener);
            snowDaysLayout.setOnClickListener(trendClickListener);
            extremeTempLabel.setOnClickListener(trendClickListener);
            rainDaysLabel.setOnClickListener(trendClickListener);
            tempAlertIcon.setOnClickListener(trendClickListener);
            rainIcon.setOnClickListener(trendClickListener);
            rainChart.setOnLineChartListener(new LineChart.LineChartListener() {
                @Override
                public void onDataChanged() {
                    // The text depends on the chart's selected index: 0 is today, 1 tomorrow, 2
                    // the day after, and otherwise that many days ahead: index 5 gives
                    // "预计5天后出现降雨".
                    if (rainDays.size() == 0) {
                        rainForecastText.setText("预计未来40天无降雨");
                        rainDaysLabel.setVisibility(View.GONE);
                        rainIcon.setVisibility(View.GONE);
                    } else {
                        rainDaysLabel.setVisibility(View.VISIBLE);
                        rainIcon.setVisibility(View.VISIBLE);
                        if (rainChart.selectedIndex == 0) {
                            rainForecastText.setText("预计今天有降雨");
                        } else if (rainChart.selectedIndex == 1) {
                            if (rainDays.size() > 1) {
                                rainForecastText.setText("预计明天开始出现降雨");
                            } else {
                                rainForecastText.setText("预计明天有降雨");
                            }
                        } else if (rainChart.selectedIndex == 2) {
                            if (rainDays.size() > 1) {
                                rainForecastText.setText("预计后天开始出现降雨");
                            } else {
                                rainForecastText.setText("预计后天有降雨");
                            }

                        } else {
                            rainForecastText.setText("预计" + rainChart.selectedIndex + "天后出现降雨");
                        }

                    }

                }
            });
            rainChart.setType(1);
            tempChart.setOnLineChartListener(new LineChart.LineChartListener() {
                @Override
                public void onDataChanged() {
                    // avgTemp, maxTemp and minTemp are read from the chart, so this text follows
                    // whatever the chart computed from its latest entries.
                    avgTempText.setText("未来40日平均气温" + tempChart.avgTemp + WeatherDataBean.getTemSymbol() + "C");
                    maxMinTempText.setText("最高温度" + tempChart.maxTemp + WeatherDataBean.getTemSymbol() + "C,最低温度" + tempChart.minTemp + WeatherDataBean.getTemSymbol() + "C");
                }
            });
        }
        // Every list is emptied first, so the counts reflect only this data set.
        rainDays.clear();
        snowDays.clear();
        hotDays.clear();
        coldDays.clear();
        pendingDays.clear();
        otherDays.clear();
        int[] pendingIndexes = new int[data.size()];
        ArrayList<ChartEntry> entries = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ManyWeatherDataBean item = data.get(i);
            ChartEntry entry = new ChartEntry();
            // tem1 is the high and tem2 the low. Both must be integer strings, or Integer.parseInt
            // throws.
            entry.setHigh(Integer.parseInt(item.getTem1()));
            entry.setLow(Integer.parseInt(item.getTem2()));
            entry.setMonth(item.getMonth());
            entry.setDay(item.getDay());
            entry.setWeather(item.getWea());
            // The rain list takes both the yu and lei icon codes. The snow list takes only xue.
            if ("yu".equals(item.getWea_img()) || "lei".equals(item.getWea_img())) {
                rainDays.add(item);
            }
            if ("xue".equals(item.getWea_img())) {
                snowDays.add(item);
            }
            // Hot means a high of 35 or more, and cold a low of 5 or less. Example: tem1 36 and
            // tem2 4 put the day in both hotDays and coldDays.
            if (Integer.parseInt(item.getTem1()) >= 35) {
                hotDays.add(item);
            }
            if (Integer.parseInt(item.getTem2()) <= 5) {
                coldDays.add(item);
            }
            entry.setIconCode(item.getWea_img());
            entries.add(entry);
        }
        if (rainDays.size() > 0) {
            rainDaysText.setText(rainDays.size() + "天");
        } else {
            rainDaysText.setText("0天");
        }
        rainDaysLabel.setText(rainDays.size() + "天降雨");
        if (snowDays.size() > 0) {
            snowDaysText.setText(snowDays.size() + "天");
        } else {
            snowDaysText.setText("0天");
        }
        // When there are both hot and cold days, the hot text written next replaces the cold text
        // in extremeTempLabel. Example: 3 cold days and 2 hot days show 2天高温.
        if (coldDays.size() > 0) {
            coldDaysText.setText(coldDays.size() + "天");
            extremeTempLabel.setText(coldDays.size() + "天低温");
        } else {
            coldDaysText.setText("0天");
        }
        if (hotDays.size() > 0) {
            hotDaysText.setText(hotDays.size() + "天");
            extremeTempLabel.setText(hotDays.size() + "天高温");
        } else {
            hotDaysText.setText("0天");
        }
        // The temperature alert icon and label show only when there is at least one hot or cold
        // day.
        if (coldDays.size() == 0 && hotDays.size() == 0) {
            tempAlertIcon.setVisibility(View.GONE);
            extremeTempLabel.setVisibility(View.GONE);
        } else {
            tempAlertIcon.setVisibility(View.VISIBLE);
            extremeTempLabel.setVisibility(View.VISIBLE);
        }
        // The rain chart listener reads rainDays, which is already refilled when the charts
        // receive the new entries.
        rainChart.animated = false;
        rainChart.setData(entries);
        tempChart.setData(entries);
    }

    /**
     * Maps each summary view to a category list and a TrendActivity type: 0 hot, 1 cold, 2 rain, 3
     * snow. The combined temperature views open the hot list and then the cold list, so two
     * screens start when both lists are non-empty. The rain, hot, cold and snow views open their
     * screen even when the list is empty.
     */
    View.OnClickListener trendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_rain_alert:
                case R.id.ll_rain_days:
                case R.id.tv_rain_days_label:
                    openTrend(rainDays, 2);
                    break;
                case R.id.iv_temp_alert:
                case R.id.tv_extreme_temp:
                    if (hotDays.size() > 0) {
                        openTrend(hotDays, 0);
                    }
                    if (coldDays.size() > 0) {
                        openTrend(coldDays, 1);
                    }
                    break;
                case R.id.ll_cold_days:
                    openTrend(coldDays, 1);
                    break;
                case R.id.ll_hot_days:
                    openTrend(hotDays, 0);
                    break;
                case R.id.ll_snow_days:
                    openTrend(snowDays, 3);
                    break;
            }
        }
    };

    /**
     * The list goes through putExtra's Serializable overload, so its beans must be serializable
     * when the intent is sent.
     */
    private void openTrend(ArrayList<ManyWeatherDataBean> data, int type) {
        Intent intent = new Intent(getActivity(), TrendActivity.class);
        intent.putExtra("BEAN_DATA", data);
        intent.putExtra("TYPE", type);
        startActivity(intent);
    }

    /**
     * Fills the header for one bean: year and month, lunar text from a Calendar, weekday, air
     * quality and, when the bean has a weather icon code, the icon, description and temperature
     * range. Every call also starts a yi/ji request for the bean's date. The bean's year, month
     * and day must be integer strings, or parsing throws.
     */
    public void showDay(ManyWeatherDataBean data) {

        yearText.setText(String.valueOf(data.getYear()));

        int year = Integer.parseInt(data.getYear());

        yearMonthText.setText(data.getYear() + "年" + data.getMonth() + "月");

        todayText.setText("今日");
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1: a bean month of 3 becomes index 2.
        calendar.set(Integer.parseInt(data.getYear()), Integer.parseInt(data.getMonth()) - 1, Integer.parseInt(data.getDay()));
        LunarCalendar lunarCalendar = new LunarCalendar(calendar);
        String lunarString = lunarCalendar.toString();
        lunarText.setText(LunarCalendar.currentLunarDate());
        lunarDateText.setText(" 农历" + lunarString);
        // In the end lunarText shows the weekday, taken from the bean's date string.
        String weekday = LunarCalendar.weekdayOf(data.getDate());
        lunarText.setText(weekday);
        fetchLunarCalendar(data.getDate());
        dateText.setText(data.getMonth() + "月" + data.getDay() + "日");
        // Air quality appears only when the bean has an air value. That value is parsed to an
        // index, which WeatherFormatUtils.showAirQuality renders.
        if (!TextUtils.isEmpty(data.getAir())) {
            airQualityText.setVisibility(View.VISIBLE);
            String airValue = TextUtils.isEmpty(data.getAir()) ? "8" : data.getAir();
            int airIndex = CollectionUtils.parseAirIndex(airValue);
            WeatherFormatUtils.showAirQuality(airQualityText, airIndex);
        } else {
            airQualityText.setVisibility(View.INVISIBLE);
        }
        // Placeholder beans have no wea_img, so for them the icon, description and temperature
        // range keep whatever an earlier day wrote. getWin must be non-null once wea_img is set.
        if (!TextUtils.isEmpty(data.getWea_img())) {
            weatherIcon.setImageResource(WeatherImageMapper.getWeatherIcon(data.getWea_img(), WeatherFormatUtils.getDayNight()));
            StringBuilder detail = new StringBuilder();
            detail.append(data.getWea());
            if (!TextUtils.isEmpty(data.getWin().toString())) {
                detail.append(" | ");
                // Wind is shown only when splitWind returns at least two parts. The first part
                // gets 风 appended as the direction, and the second goes to windLevel.
                String[] windParts = WeatherFormatUtils.splitWind(data.getWin().toString());
                if (windParts != null && windParts.length > 1) {
                    detail.append(windParts[0] + "风");
                    detail.append(WeatherFormatUtils.windLevel(windParts[1]));
                }

            }
            weatherDescText.setText(detail.toString());
            temperatureRangeText.setText(data.getTem1() + " ~ " + data.getTem2() + WeatherDataBean.getTemSymbol());

        }

    }

    /**
     * Builds a placeholder cell from a date string split on hyphens; all three parts must parse as
     * integers or valueOf throws. The year, month and day are stored as the split strings, so any
     * leading zeros remain. The lunar text comes from the calendar view library and is set only
     * when non-empty.
     */
    private ManyWeatherDataBean buildDayBean(String date, boolean afterToday, int pos) {
        String[] dateParts = date.split("-");
        ManyWeatherDataBean bean = new ManyWeatherDataBean();
        Integer year = Integer.valueOf(dateParts[0]);
        Integer month = Integer.valueOf(dateParts[1]);
        Integer day = Integer.valueOf(dateParts[2]);
        com.haibin.calendarview.Calendar futureCal = new com.haibin.calendarview.Calendar();
        futureCal.setYear(year);
        futureCal.setMonth(month);
        futureCal.setDay(day);
        com.haibin.calendarview.LunarCalendar.setupLunarCalendar(futureCal);
        if (!TextUtils.isEmpty(futureCal.getLunar()) && futureCal.getMonth() > 0) {
            bean.setLunar(futureCal.getLunar());
        }
        bean.setWeekText(LunarCalendar.weekdayOf(date));
        bean.setDate(date);
        bean.setYear(dateParts[0]);
        bean.setMonth(dateParts[1]);
        bean.setDay(dateParts[2]);
        // afterToday decides whether the grid's click handler lets this cell be selected.
        bean.setAfter(afterToday);
        bean.setPos(pos);
        return bean;
    }

    /**
     * Reloads only when the selected city's name or province differs from the last one loaded; the
     * force flag does not affect this. Any exception, such as an out-of-range currentPosition,
     * ends the check silently.
     */
    private void checkCityChanged(boolean force) {
        try {
            CityManage myCity = WeatherManagerFragment.cityManages.get(WeatherManagerFragment.currentPosition);
            if (!cityName.equals(myCity.getCityName()) || !provinceName.equals(myCity.getProvinces())) {
                try {
                    if (!TextUtils.isEmpty(myCity.getLocationLatLng())) {
                        // The stored location is latitude then longitude, joined by a colon. A
                        // value without a colon leaves both previous coordinates in place.
                        longitude = myCity.getLocationLatLng().split(":")[1];
                        latitude = myCity.getLocationLatLng().split(":")[0];
                    }
                } catch (Exception e) {
                }
                // The new city is recorded before its requests start, so another check for the
                // same city does nothing, even while the load is still running.
                cityName = myCity.getCityName();
                provinceName = myCity.getProvinces();
                showCityName = myCity.getShowCityName();
                cityText.setText("" + showCityName);
                loadWeatherFor(myCity);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resets every dot, then highlights the one at position. position must be below the number of
     * dots, which equals pageCount.
     */
    public void selectIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.shade_indicator_unselected);
        }
        indicatorLayout.getChildAt(position).setBackgroundResource(R.drawable.shade_indicator_selected);
    }

    /**
     * Spot response for type-1002 cities; isSpotMode needs it non-null. It keeps its value when
     * the city changes, so isSpotMode also checks the location type.
     */
    ManyWeatherDataBean spotWeather;

    /**
     * First request for type-1002 cities. It asks for spot weather by city code, stores the parsed
     * result in spotWeather, then starts fetchDailyForecast. Unlike the forecast fetches, it does
     * not check cityName.
     */
    private void fetchSpotWeather(CityManage city) {
        Map<String, Object> params = new HashMap<>();
        params.put("cityid", city.getCode());
        Log.e("getSpotWeather", "" + city.getCode());
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder();
        builder.params(params);
        builder.url(ApiUrls.scenicSpotApi);
        HttpClient.request(getActivity(), builder.build(), new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.e("getSpotWeather", "getRealTimeWeather:" + result);
                spotWeather = new Gson().fromJson((String) result, ManyWeatherDataBean.class);
                Log.e("getSpotWeather", "getRealTimeWeather:" + result);
                fetchDailyForecast();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(getActivity(), msg);
            }
        });
    }

    /**
     * Loads the yi and ji text for one date and writes both when the response parses. A failed
     * request leaves the previous text in place.
     */
    private void fetchLunarCalendar(String date) {
        Map<String, Object> calendarParams = new HashMap<>();
        calendarParams.put("date", date);
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder();
        builder.params(calendarParams);
        builder.url(ApiUrls.calendarApi);
        HttpClient.request(getActivity(), builder.build(), new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                CalendarBean calendarResponse = new Gson().fromJson((String) result, CalendarBean.class);
                if (calendarResponse != null) {
                    yiText.setText("" + calendarResponse.getYi());
                    jiText.setText("" + calendarResponse.getJi());
                }
            }

            @Override
            public void onError(String msg) {
                // no-op
            }
        });
    }

    /**
     * The fragment is declared as a click listener, but every view here has its own listener, so
     * this method has nothing to handle.
     */
    @Override
    public void onClick(View v) {

    }
}
