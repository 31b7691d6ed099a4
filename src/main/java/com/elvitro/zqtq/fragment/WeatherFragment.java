/*
 * Shows the weather for one city page: current conditions, hourly and multi-day forecasts, life
 * indexes, moon and sun times, the almanac, an ad slot and spoken forecasts. A refresh runs a
 * chain of requests: an optional spot request, then real-time weather, then a v31 base forecast,
 * then a v91 forecast that is patched with base and spot values. Each step starts the next from
 * its success callback, so later steps can rely on fields the earlier ones set. Results are copied
 * into WeatherManagerFragment's static fields and saved through CityManageStore. An EventBus event
 * keeps the curve/list style the same on every registered page.
 */
package com.elvitro.zqtq.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import app.ad.AdManager;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.activities.LRAirDetailsActivity;
import com.elvitro.zqtq.activities.LRArticleBrowserActivity;
import com.elvitro.zqtq.activities.LRDayDetailsActivity;
import com.elvitro.zqtq.activities.LRRankingActivity;
import com.elvitro.zqtq.activities.WarningActivity;
import com.elvitro.zqtq.activities.WeatherDetManagerActivity;
import com.elvitro.zqtq.activities.calendar.CalendarActivity;
import com.elvitro.zqtq.adapter.LifeIndexAdapter;
import com.elvitro.zqtq.adapter.LifeServiceAdapter;
import com.elvitro.zqtq.adapter.ManyDaysCurveWeaAdapter;
import com.elvitro.zqtq.adapter.ManyDaysWeatherAdapter;
import com.elvitro.zqtq.adapter.Weather24HoursAdapter;
import com.elvitro.zqtq.app.AppStarter;
import com.elvitro.zqtq.bean.CalendarBean;
import com.elvitro.zqtq.bean.CityManage;
import com.elvitro.zqtq.bean.CityManagerUpdateEvent;
import com.elvitro.zqtq.bean.CurveWeaStyleEvent;
import com.elvitro.zqtq.bean.JiangYuBean;
import com.elvitro.zqtq.bean.LifeServiceBean;
import com.elvitro.zqtq.bean.ManyWeatherDataBean;
import com.elvitro.zqtq.bean.MoonBean;
import com.elvitro.zqtq.bean.Weather24HoursBean;
import com.elvitro.zqtq.bean.WeatherDataBean;
import com.elvitro.zqtq.bean.WeatherLifeIndex;
import com.elvitro.zqtq.db.CityManageStore;
import com.elvitro.zqtq.manager.LocationPermissionManager;
import com.elvitro.zqtq.manager.WeatherFormatUtils;
import com.elvitro.zqtq.network.CollectionUtils;
import com.elvitro.zqtq.network.HttpCallback;
import com.elvitro.zqtq.network.HttpClient;
import com.elvitro.zqtq.network.ApiRequest.ApiRequestBuilder;
import http.ApiUrls;
import com.elvitro.zqtq.utils.ImageLoader;
import app.util.LocationHelper;
import app.util.LogUtils;
import com.elvitro.zqtq.utils.LunarCalendar;
import app.util.SpUtils;
import app.util.ToastUtils;
import com.elvitro.zqtq.utils.WeatherImageMapper;
import com.elvitro.zqtq.utils.WindUtils;
import com.elvitro.zqtq.utils.voice.VoiceCallback;
import com.elvitro.zqtq.utils.voice.VoicePlayer;
import com.elvitro.zqtq.view.AlignTextView;
import com.elvitro.zqtq.view.ClassicsHeader;
import com.elvitro.zqtq.view.FullyLinearLayoutManager;
import com.elvitro.zqtq.view.LifeIndexDialog;
import com.elvitro.zqtq.view.LoadingDialog;
import com.elvitro.zqtq.view.MessageDialog;
import com.elvitro.zqtq.view.NestedScrollRecyclerView;
import com.elvitro.zqtq.view.NoScrollRecyclerView;
import com.elvitro.zqtq.view.ScrollBottomScrollView;
import com.elvitro.zqtq.view.SunriseSunsetView;
import com.elvitro.zqtq.view.TemperatureTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves one city page inside a WeatherManagerFragment, which initViews gets through
 * getParentFragment and casts; views and adapters exist only after onCreateView has run initViews.
 */
public class WeatherFragment extends Fragment implements View.OnClickListener {

    private NestedScrollRecyclerView lifeServiceRecycler;
    private NoScrollRecyclerView hourlyRecycler;
    private NoScrollRecyclerView curveRecycler;
    private RecyclerView dailyRecycler;
    private RecyclerView lifeIndexRecycler;
    private LifeServiceAdapter lifeServiceAdapter;
    private Weather24HoursAdapter hourlyAdapter;
    private ManyDaysWeatherAdapter dailyAdapter;
    ManyDaysCurveWeaAdapter curveAdapter;
    LifeIndexAdapter lifeIndexAdapter;
    private TextView yearText;
    private TextView lunarText;
    /**
     * Name sent as the "city" request parameter; every loader returns early while it is empty.
     * showCityName is the display label used for titles, dialogs and the detail screen.
     */
    public String cityName="";
    public String showCityName="";
    /**
     * Parsed real-time response from loadRealTime; null until the first success. The forecast,
     * voice, dialog and unit-state code all read it afterwards.
     */
    public WeatherDataBean realTimeWeather;
    /**
     * v31 forecast kept so that loadForecast can take wind and temperature values from it when the
     * v91 data lacks them.
     */
    ManyWeatherDataBean manyDaysBase;
    private JiangYuBean lotteryData;
    /**
     * After a forecast loads this is the same list object as manyWeatherData.getData(), so changes
     * through either name show up in both.
     */
    private ArrayList<ManyWeatherDataBean> dailyList;

    /**
     * Holds zero or one element, the whole merged forecast bean, because the curve adapter draws
     * all days from a single item.
     */
    private ArrayList<ManyWeatherDataBean> curveList;

    private FrameLayout adContainer;
    /**
     * Position of this page in the parent pager. Only page 0 may query by coordinates, and title
     * events go out only while it equals the parent's current position.
     */
    private int pageIndex;
    /**
     * Merged forecast from the most recent successful loadForecast; null before then. It is also
     * stored in WeatherManagerFragment.currentManyWeatherData.
     */
    private ManyWeatherDataBean manyWeatherData;
    /**
     * Spot response from loadSpotWeather; it overrides other data only while the static location
     * type is 1002 (see isSpotLocated).
     */
    private ManyWeatherDataBean spotWeather;
    public CityManage cityManage;
    LoadingDialog loadingDialog;
    public String cityCode = "";
    /**
     * Kept as text and parsed with Double.valueOf in publishWeatherState, so they must hold
     * decimal text; both start as "0".
     */
    public String longitude = "0";
    public String latitude = "0";
    private TextView dateText;
    private TextView yiText;
    private TextView jiText;
    private TemperatureTextView temperatureText;
    private TextView updateTimeText;
    private TextView forecastTextView;
    private LinearLayout titleBarLayout;
    private FrameLayout voiceLayout;
    private AnimationDrawable voiceAnimation;
    private ImageView voiceIcon;
    private TextView airQualityText;
    private ImageView airIcon;
    private ImageView alarmIcon;
    private View airLayout;
    private LinearLayout dayDetailsLayout;
    private LinearLayout alarmLayout;
    private LinearLayout calendarLayout;
    private LinearLayout rankingLayout;
    private TextView alarmText;
    private TextView humidityText;
    private TextView windText;
    private TextView visibilityText;
    private TextView pressureText;
    private ImageView todayWeatherIcon;
    private ImageView tomorrowWeatherIcon;
    private TextView todayTempText;
    private TextView tomorrowTempText;
    private TextView todayWeaText;
    private TextView tomorrowWeaText;
    private ImageView bgImageView;
    private LottieAnimationView lottieView;
    private TextView curveStyleButton;
    private TextView listStyleButton;
    private LifeIndexDialog lifeIndexDialog;
    public SmartRefreshLayout refreshLayout;

    /**
     * Set only by newInstance; marks the page that follows the device location and saves under the
     * "isLocation" tag.
     */
    private boolean isLocated;
    private WeatherManagerFragment parentManagerFragment;
    private ScrollBottomScrollView scrollView;
    private int scrollColor;
    private AlignTextView moonContentText;
    private TextView moonRiseText;
    private TextView moonSetText;
    private TextView moonPhraseText;
    private ImageView moonIcon;
    private LinearLayout moonLayout;
    /**
     * Set by requestRefresh and consumed by onResume, which refreshes once when location
     * permission is held.
     */
    private boolean pendingRefresh;
    private LocationHelper locationHelper;
    private SunriseSunsetView sunriseView;
    /**
     * Read only in initViews as the refresh layout's top margin, so the owner must set it before
     * the view is created.
     */
    public int topMargin;
    private List<LifeServiceBean> lifeServiceList;
    public String provinces="";
    public String street="";
    /**
     * Last background image key and day/night value that loadBackground drew; it redraws only when
     * one of them changes.
     */
    private String lastBgImage = "";
    public int lastBgType;

    /**
     * lastBgType starts at -1 so the first loadBackground call passes the day/night comparison
     * whenever WeatherFormatUtils.dayNight holds any other value.
     */
    public WeatherFragment() {
        Color.argb(0, 33, 150, 243);
        lastBgType = -1;
    }

    /**
     * Runs on the main thread for each CurveWeaStyleEvent. Every registered page receives it, so a
     * tap on one page switches the style on all pages and saves it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCurveWeaStyleEvent(CurveWeaStyleEvent event) {
        applyCurveStyle(event.isCurve);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // The details and air cases first copy this page's state into WeatherManagerFragment's
        // static fields with publishWeatherState, then open their screen.
        switch (v.getId()) {
            case R.id.id_day_details_rl:
                //天气详情
                publishWeatherState();
                intent = new Intent(getActivity(), LRDayDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.id_voice_rl:
                try {
                    // The tap toggles playback. A shared playing flag on VoicePlayer decides
                    // whether this tap stops the current speech or starts a new one.
                    if (VoicePlayer.isPlaying()) {
                        VoicePlayer.getInstance(getActivity()).stop();
                    } else {
                        // The animation list is set as background and started before speech
                        // begins; stopVoice later stops it and restores the static icon.
                        voiceIcon.setBackgroundResource(R.drawable.voice_animation_list);
                        voiceAnimation = (AnimationDrawable) voiceIcon.getBackground();
                        VoicePlayer player = VoicePlayer.getInstance(getActivity());
                        voiceAnimation.start();
                        // The flag is set before speak is called so that a second tap during
                        // playback takes the stop branch.
                        VoicePlayer.setPlaying(true);
                        // Finish, error and cancel all lead to stopVoice, which clears the flag
                        // and the animation; onStart needs no work because the UI has already
                        // switched.
                        player.setCallback(new VoiceCallback() {
                            @Override
                            public void onFinish() {
                                stopVoice();
                            }

                            @Override
                            public void onError() {
                                stopVoice();
                            }

                            @Override
                            public void onCancel() {
                                stopVoice();
                            }

                            @Override
                            public void onStart() {

                            }
                        });
                        // The script uses the first day of the merged forecast, so it needs a
                        // forecast to have loaded first.
                        ManyWeatherDataBean currentDayData = manyWeatherData.getData().get(0);
                        String[] winArr = WeatherFormatUtils.splitWind(currentDayData.getWin().toString());
                        List<String> win = new ArrayList<>();
                        // With two or more parts, each part gets the wind character appended
                        // unless it already has it. For example, parts "北" and "北风" become "北风"
                        // and "北风". The first part is read for daytime and the last for night.
                        if (winArr != null && winArr.length > 1) {
                            if (winArr[0].contains("风")) {
                                win.add(winArr[0]);
                            } else {
                                win.add(winArr[0] + "风");
                            }
                            if (winArr[1].contains("风")) {
                                win.add(winArr[1]);
                            } else {
                                win.add(winArr[1] + "风");
                            }
                        } else {
                            // With fewer than two parts the raw wind list is used; a single entry
                            // then serves both day and night, because get(0) and get(size-1) hit
                            // the same element.
                            win = (ArrayList<String>) currentDayData.getWin();
                        }
                        LogUtils.logTagged("Air", currentDayData.getAir());
                        // The spoken place is the spot name from cityManage whenever a spot
                        // response exists; otherwise it is the query city name.
                        String content = "知趣天气为您播报最新天气预报, " + (spotWeather!=null?cityManage.getSpot():cityName) + " ," + "今天白天, " + currentDayData.getWea_day() + "," + "最高温度, " + currentDayData.getTem1() + "摄氏度 ," +
                                win.get(0) + "," +
                                "今天夜间, " + currentDayData.getWea_night() + "," +
                                "最低温度, " + currentDayData.getTem2() + "摄氏度, " +win.get(win.size() - 1) + " ," +
                                "空气质量, " + currentDayData.getAir_level();
                        player.speak(getActivity(), content);
                    }
                } catch (Exception e) {
                    // Any failure while starting playback ends here, and the user sees a
                    // single-button notice instead of a crash; the next tap starts again.
                    VoicePlayer.setPlaying(false);
                    if (voiceAnimation != null) voiceAnimation.stop();
                    voiceIcon.setImageResource(R.drawable.icon_voice);
                    MessageDialog messageDialog = new MessageDialog(getActivity());
                    messageDialog.setTitleText("提示");
                    messageDialog.setMessageText("语音播放异常，请稍后再试");
                    messageDialog.setConfirmText("确定");
                    messageDialog.setSingleButton(true);
                    messageDialog.showDialog();
                }
                break;
            case R.id.id_air_rl:
                publishWeatherState();
                intent = new Intent(getActivity(), LRAirDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.id_alarm_rl:
                // An alarm screen opens only when the real-time data has at least one alarm;
                // otherwise a toast says there is no warning.
                if (realTimeWeather != null && realTimeWeather.getAlarm() != null && realTimeWeather.getAlarm().size() > 0) {
                    intent = new Intent(getActivity(), WarningActivity.class);
                    // The alarm list is passed whole as a Serializable extra under "BEAN_DATA".
                    intent.putExtra("BEAN_DATA", (Serializable) realTimeWeather.getAlarm());
                    startActivity(intent);
                } else {
                    ToastUtils.show(getActivity(), "当前城市没有自然灾害预警");
                }
                break;
            case R.id.id_calendar_ll:
                startActivity(new Intent(getActivity(), CalendarActivity.class));
                break;
            case R.id.id_ranking_ll:
                intent = new Intent(getActivity(), LRRankingActivity.class);
                // The ranking screen gets the query city and the province text, not the display
                // label.
                intent.putExtra("city", cityName);
                intent.putExtra("provinces", provinces);
                startActivity(intent);
                break;
        }
    }

    /**
     * Wires every click and refresh handler. It also starts the first load through refreshWeather,
     * so it must run after initViews has created the adapters and views.
     */
    public void bindListeners() {
        forecastTextView.setOnClickListener(v ->
                openWeatherDetail(0)
        );
        calendarLayout.setOnClickListener(this);
        airLayout.setOnClickListener(this);
        dayDetailsLayout.setOnClickListener(this);
        alarmLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        rankingLayout.setOnClickListener(this);
        // Opens the item's URL in the article browser. The last flag is true for every position
        // except index 2.
        lifeServiceAdapter.setOnItemClickListener((adapter, view, position) -> LRArticleBrowserActivity.startBrowserWithAd(getContext(), lifeServiceList.get(position).getUrl(), null, position != 2));
        // A pull-to-refresh runs the same flow as the first load; each loader later ends the pull
        // through finishRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshWeather();
            }
        });

        refreshWeather();
        // A life-index tap opens a dialog built from that index entry and from the current
        // real-time and forecast data.
        lifeIndexAdapter.setOnItemClickListener((adapter, view, position) -> showLifeIndexDialog(lifeIndexAdapter.getData().get(position)));
        dailyAdapter.setOnItemClickListener((adapter, view, position) -> openWeatherDetail(position));
        curveAdapter.setOnWeatherItemClickListener((v, index, bean) -> openWeatherDetail(index));
        // The style buttons do not change views directly. They post an event that reaches every
        // page, including this one, through getCurveWeaStyleEvent.
        curveStyleButton.setOnClickListener(v -> EventBus.getDefault().post(new CurveWeaStyleEvent(true)));
        listStyleButton.setOnClickListener(v -> EventBus.getDefault().post(new CurveWeaStyleEvent(false)));
    }

    /**
     * Sets WeatherFormatUtils' day/night state. It uses the real-time sunrise and sunset first,
     * then the city's stored times, and nulls when neither exists.
     */
    public void updateSunTimes() {
        if (realTimeWeather != null) {
            WeatherFormatUtils.updateDayNight(realTimeWeather.getSunrise(), realTimeWeather.getSunset());
        } else if (cityManage != null) {
            WeatherFormatUtils.updateDayNight(cityManage.getSunrise(), cityManage.getSunset());
        } else {
            WeatherFormatUtils.updateDayNight(null, null);
        }
    }

    /**
     * Only marks the page; the reload happens on the next qualifying onResume.
     */
    public void requestRefresh() {
        pendingRefresh = true;
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Asks for today's almanac by date. On success the two lists are shown through string
     * concatenation; on failure the previous text stays.
     */
    private void loadCalendar() {
        Map<String, Object> map = new HashMap<>();
        map.put("date", LunarCalendar.getCurrentDate(LunarCalendar.FORMAT_DATE));
        ApiRequestBuilder builder = new ApiRequestBuilder();
        builder.params(map);
        builder.url(ApiUrls.calendarApi);
        HttpClient.request(getActivity(), builder.build(), new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                CalendarBean calendarBean = new Gson().fromJson((String) result, CalendarBean.class);
                if (calendarBean != null) {
                    yiText.setText("" + calendarBean.getYi());
                    jiText.setText("" + calendarBean.getJi());
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }



    /**
     * First forecast step: it requests the v31 data and, only when the response parses to
     * non-null, runs loadForecast, which depends on manyDaysBase.
     */
    private void loadDaysBase() {
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("version", "v31");
        map.put("ext", "hours,life,aqi");
        // Page 0, outside type 1002, queries by coordinates with the "gaode" point flag; other
        // pages query by city name plus province when one is known.
        if (isUsingCoordinates()) {
            map.put("lng", longitude);
            map.put("lat", latitude);
            map.put("point", "gaode");
        } else {
            map.put("city", cityName);
            if( !TextUtils.isEmpty(provinces)) {
                map.put("province", provinces);
            }
        }
        Log.e("Map", "getManyDaysWeather:" + new Gson().toJson(map));
        ApiRequestBuilder builder = new ApiRequestBuilder();
        builder.params(map);
        builder.url(ApiUrls.manyDaysApi);
        HttpClient.request(getActivity(), builder.build(), new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                manyDaysBase = new Gson().fromJson((String) result, ManyWeatherDataBean.class);
                if (manyDaysBase!=null){
                    loadForecast();
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(getActivity(), msg);
            }
        });

    }

    /**
     * Second forecast step: it requests v91 data, patches it from manyDaysBase and spotWeather,
     * then pushes the result into every forecast view and ends the pull-to-refresh.
     */
    private void loadForecast() {
        if (TextUtils.isEmpty(cityName)){
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("version", "v91");
        map.put("ext", "hours,life,aqi");
        if (isUsingCoordinates()) {
            map.put("lng", longitude);
            map.put("lat", latitude);
            map.put("point", "gaode");
        } else {
            map.put("city", cityName);
            if( !TextUtils.isEmpty(provinces)) {
                map.put("province", provinces);
            }
        }
        Log.e("Map", "getManyDaysWeather:" + new Gson().toJson(map));
        ApiRequestBuilder builder = new ApiRequestBuilder();
        builder.params(map);
        builder.url(ApiUrls.manyDaysApi);
        HttpClient.request(getActivity(), builder.build(), new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                ManyWeatherDataBean manyDaysForecast = new Gson().fromJson((String) result, ManyWeatherDataBean.class);
                if(manyDaysForecast!=null) {
                    // Patching walks the base days but touches only the first seven, filling wind
                    // and temperatures that the v91 data lacks.
                    for (int i = 0; i < manyDaysBase.getData().size(); i++) {
                        ManyWeatherDataBean dataBeanBases = manyDaysBase.getData().get(i);
                        if(i<7) {
                            // Base wind replaces the v91 wind whenever its text form is non-empty.
                            if (!TextUtils.isEmpty(dataBeanBases.getWin().toString())) {
                                manyDaysForecast.getData().get(i).setWin(dataBeanBases.getWin());
                            }
                        }
                        if (i < 7) {
                            // Both temperatures must parse as integers. If either fails, for
                            // example tem1 "" or "N/A", the exception swaps in both base
                            // temperatures for that day together.
                            try {
                                Integer.valueOf(manyDaysForecast.getData().get(i).getTem1());
                                Integer.valueOf(manyDaysForecast.getData().get(i).getTem2());
                            }catch (Exception e){
                                manyDaysForecast.getData().get(i).setTem1(dataBeanBases.getTem1());
                                manyDaysForecast.getData().get(i).setTem2(dataBeanBases.getTem2());
                            }
                        }
                    }

                    // The voice button stays hidden on API 23 and below; this repeats the check
                    // from initViews each time a forecast arrives.
                    if (Build.VERSION.SDK_INT <= 23) {
                        voiceLayout.setVisibility(View.GONE);
                    } else {
                        voiceLayout.setVisibility(View.VISIBLE);
                    }
                    // The spot overlay runs only for type 1002 with both lists non-empty and no
                    // more spot days than forecast days, so index i is in range for both.
                    if(isSpotLocated()&&!CollectionUtils.isEmpty(manyDaysForecast.getData())&&!CollectionUtils.isEmpty(spotWeather.getData())&&spotWeather.getData().size()<=manyDaysForecast.getData().size()) {
                        for (int i = 0; i < spotWeather.getData().size(); i++) {
                            ManyWeatherDataBean datum = spotWeather.getData().get(i);
                            ManyWeatherDataBean forecastDay = manyDaysForecast.getData().get(i);
                            LogUtils.logTagged("datum", new Gson().toJson(datum));
                            forecastDay.setWea(datum.getWea());
                            forecastDay.setWea_img(datum.getWea_img());
                            forecastDay.setTem1(datum.getTem_day());
                            forecastDay.setTem2(datum.getTem_night());
                            forecastDay.setWea_night(datum.getWea_night());
                            forecastDay.setWea_day(datum.getWea_day());
                            forecastDay.setWea_day_img(datum.getWea_day_img());
                            forecastDay.setWea_night_img(datum.getWea_night_img());
                            forecastDay.setWin_speed(datum.getWin_speed());
                            forecastDay.setSunrise(datum.getSunrise());
                            forecastDay.setSunset(datum.getSunset());
                            // Hours are copied up to the shorter list. For example, 24 spot hours
                            // against 48 forecast hours overwrite the first 24 and leave the rest
                            // unchanged.
                            if (!CollectionUtils.isEmpty(datum.getHours())) {
                                int min = datum.getHours().size() < forecastDay.getHours().size() ? datum.getHours().size() : forecastDay.getHours().size();
                                for (int j = 0; j < min; j++) {
                                    Weather24HoursBean spotHour = datum.getHours().get(j);
                                    Weather24HoursBean forecastHour = forecastDay.getHours().get(j);
                                    forecastHour.setHours(spotHour.getHours());
                                    forecastHour.setWea(spotHour.getWea());
                                    forecastHour.setWea_img(spotHour.getWea_img());
                                    forecastHour.setTem(spotHour.getTem());
                                    forecastHour.setWin(spotHour.getWin());
                                    forecastHour.setWin_speed(spotHour.getWin_speed());
                                }
                            }
                        }
                    }
                    // The views are updated only for a non-empty forecast. Index 1 is read for
                    // tomorrow, so at least two days are needed.
                    if (!CollectionUtils.isEmpty(manyDaysForecast.getData())) {
                        // The static copy lets other screens read the forecast this page last
                        // showed.
                        WeatherManagerFragment.currentManyWeatherData = manyDaysForecast;
                        manyWeatherData = manyDaysForecast;
                        dailyList = manyWeatherData.getData();
                        dailyAdapter.setNewData(dailyList);
                        lifeIndexAdapter.setNewData(dailyList.get(0).getIndex());
                        // The hourly strip is built from today, tomorrow and the real-time hours,
                        // so the real-time response must already be in place; the chain order
                        // ensures this.
                        hourlyAdapter.setHoursData(dailyList.get(0), dailyList.get(1), realTimeWeather.getHours());
                        moonRiseText.setText("月出：" + dailyList.get(0).getMoonrise());
                        moonSetText.setText("月落：" + dailyList.get(0).getMoonset());
                        moonPhraseText.setText("" + dailyList.get(0).getMoonPhrase());
                        // The moon block is hidden when today has no moonrise text.
                        if(TextUtils.isEmpty(dailyList.get(0).getMoonrise())){
                            moonLayout.setVisibility(View.GONE);
                        }
                        // The moon phrase is looked up in MoonBean's map; an unknown phrase leaves
                        // the description and icon as they were.
                        MoonBean moonBean = MoonBean.getMoonBeanMap().get(dailyList.get(0).getMoonPhrase());
                        if (moonBean != null) {
                            moonContentText.setText(moonBean.getContent());
                            moonIcon.setImageResource(moonBean.getIcon());
                        }
                        // The curve list is cleared first so it keeps a single item across
                        // refreshes.
                        curveList.clear();
                        curveList.add(manyWeatherData);
                        curveAdapter.setNewData(curveList);
                        // nudge the lists so they re-layout with the new data
                        lifeIndexRecycler.smoothScrollBy(0, 0);
                        dailyRecycler.smoothScrollBy(0, 0);
                        curveRecycler.smoothScrollBy(0, 0);
                        // After 100 ms each list scrolls by one pixel, along its own axis, to
                        // trigger a fresh layout of the new items.
                        dailyRecycler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lifeIndexRecycler.smoothScrollBy(0, 1);
                                dailyRecycler.smoothScrollBy(0, 1);
                                curveRecycler.smoothScrollBy(1, 0);
                            }
                        }, 100);
                        updateTodayTomorrow(dailyList.get(0), dailyList.get(1));
                    }
                }
                // This ends the pull as successful even when the forecast parsed to null; only a
                // request error ends it as failed.
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(getActivity(), msg);
                refreshLayout.finishRefresh(false);
            }
        });
    }


    /**
     * Real-time step: it starts the almanac request alongside, fetches v63 real-time data and, on
     * success, updates the views and starts loadDaysBase.
     */
    private void loadRealTime() {
        if (TextUtils.isEmpty(cityName)) {
            // With no city to query, the pull ends as failed at once so the header does not keep
            // spinning.
            refreshLayout.finishRefresh(false);
            return;
        }
        loadCalendar();
        Map<String, Object> map = new HashMap<>();
        map.put("version", "v63");
        if (isUsingCoordinates()) {
            map.put("lng", longitude);
            map.put("lat", latitude);
            map.put("point", "gaode");
        } else {
            map.put("city", cityName);
            if( !TextUtils.isEmpty(provinces)) {
                map.put("province", provinces);
            }
        }
        Log.e("MapRealTimeWeather", "RealTimeWeather:" + new Gson().toJson(map));
        ApiRequestBuilder builder = new ApiRequestBuilder();
        builder.params(map);
        builder.url(ApiUrls.realTimeApi);
        HttpClient.request(getActivity(), builder.build(), new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result replaces the field before the views read it; updateRealTimeViews and
                // the later forecast step both use it.
                realTimeWeather = new Gson().fromJson((String) result, WeatherDataBean.class);
                Log.e("Map", "getRealTimeWeather:" + result);
                if (realTimeWeather != null) {
                    Log.e("mAirBeanM", "" + realTimeWeather.getCity());
                    updateRealTimeViews();
                    loadDaysBase();
                }
                // The pull ends here according to whether the parse succeeded; loadForecast later
                // calls finishRefresh again when its own request completes.
                refreshLayout.finishRefresh(realTimeWeather != null);
                dismissLoading();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(getActivity(), msg);
                refreshLayout.finishRefresh(false);
                dismissLoading();
            }
        });
    }


    /**
     * Spot step for type 1002: it fetches spot data by the city's code and then always continues
     * to loadRealTime, even when the parse yields null.
     */
    private void loadSpotWeather() {
        Map<String, Object> map = new HashMap<>();
        // The spot API is keyed by cityManage.getCode(), which must be non-null when this runs.
        map.put("cityid", cityManage.getCode());
        Log.e("getSpotWeather", "" + cityManage.getCode());
        ApiRequestBuilder builder = new ApiRequestBuilder();
        builder.params(map);
        builder.url(ApiUrls.scenicSpotApi);
        HttpClient.request(getActivity(), builder.build(), new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.e("getSpotWeather", "getRealTimeWeather:" + result);
                spotWeather = new Gson().fromJson((String) result, ManyWeatherDataBean.class);
                Log.e("getSpotWeather", "getRealTimeWeather:" + result);
                loadRealTime();
            }

            @Override
            public void onError(String msg) {
                // On error the chain stops here: the real-time and forecast steps do not run, and
                // the pull ends as failed.
                ToastUtils.show(getActivity(), msg);
                refreshLayout.finishRefresh(false);
                dismissLoading();
            }
        });
    }

    /**
     * Inflates the page and then runs register, initViews, bindListeners and initPage in that
     * order. Listeners need the views, and the first load begins inside bindListeners.
     */
    @Override
    @Nullable
    public View onCreateView(@Nullable LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.content_weather, container, false);
        // Registration pairs with the unregister in onDestroyView; EventBus rejects a second
        // registration of the same object, so the two must stay balanced.
        EventBus.getDefault().register(this);
        initViews(view);
        bindListeners();
        initPage();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // a location still under way would call back into a page that is gone
        if (locationHelper != null) {
            locationHelper.getLocationClient().stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the located page reacts, and only when the parent has raised its isVisibleToUser
        // flag. The flag is cleared right away so the check runs once per raise.
        if (isLocated && parentManagerFragment.isVisibleToUser) {
            parentManagerFragment.isVisibleToUser = false;
            if (LocationPermissionManager.hasPermission(getActivity())) {
                if (pendingRefresh) {
                    pendingRefresh = false;
                    refreshWeather();
                }
            } else {
                // Without location permission, a request is made with a callback that holds this
                // fragment.
                LocationPermissionManager.requestPermission(getActivity(), new LocationPermissionCallback(this));
            }
        }
    }

    /**
     * Both coordinates start as "0", so on page 0 outside type 1002 the request uses coordinates
     * even before a location fix arrives.
     */
    private boolean isUsingCoordinates() {
        return latitude != null && longitude != null && pageIndex == 0 && 1002 != CityManage.getLocationType();
    }

    /**
     * True only when a spot response exists and the static location type is 1002; both spot
     * overlays depend on this test.
     */
    private boolean isSpotLocated() {
        return spotWeather != null && 1002 == CityManage.getLocationType();
    }

    /**
     * When the page becomes visible it takes the city at the parent's current position from the
     * static list and publishes its own state to the statics.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            updateCity(WeatherManagerFragment.cityManages.get(parentManagerFragment.getCurrentPosition()));
            publishWeatherState();
        }
    }


    /**
     * Shared end for the finish, error and cancel callbacks: clears the playing flag, stops the
     * animation and restores the plain icon.
     */
    private void stopVoice() {
        VoicePlayer.setPlaying(false);
        voiceAnimation.stop();
        voiceIcon.setBackgroundResource(R.drawable.icon_voice);
    }

    /**
     * Setup that runs after the first load has started: app init, the ad, a translucent title bar
     * and a scroll listener.
     */
    public void initPage() {
        onReady();
        AppStarter.init(getActivity());
        getResources().getStringArray(R.array.weather_types);
        getResources().getStringArray(R.array.weather_full_types);
        loadAd();
        // The title bar starts as black at alpha 50; scrolling then replaces the color with the
        // one the scroll view reports.
        titleBarLayout.setBackgroundColor(Color.argb(50, 0, 0, 0));
        // Reaching the bottom starts the sunrise/sunset animation; each scroll change recolors the
        // title bar and keeps the color in scrollColor.
        scrollView.registerOnScrollViewScrollToBottom(new ScrollBottomScrollView.ScrollListener() {
            @Override
            public void onScrollToBottom() {
                sunriseView.startAnimation();
            }

            @Override
            public void onScrollChanged(int color, int scrollY) {
                titleBarLayout.setBackgroundColor(color);
                scrollColor = color;
            }
        });
    }

    /**
     * Requests a feed ad into the single ad container from initViews.
     */
    private void loadAd() {
        new AdManager().showFeedAd(getActivity(), "0", 0, new FrameLayout[]{adContainer});
    }


    /**
     * The city, located flag and index are kept in fields of the new instance; a null city leaves
     * cityManage null, and refreshWeather then handles that case.
     */
    public static WeatherFragment newInstance(CityManage cityManage, boolean isLocated, int index) {
        WeatherFragment fragment = new WeatherFragment();
        if (cityManage != null) {
            fragment.cityManage = cityManage;
        }
        fragment.pageIndex = index;
        fragment.isLocated = isLocated;
        return fragment;
    }

    /**
     * Saves the choice under "CURVE_WEA_STYLE" and shows either the curve list or the day list.
     * The selected tab gets the highlight background and the other gets none.
     */
    public void applyCurveStyle(boolean useCurve) {
        SpUtils.putBoolean(getActivity(), "CURVE_WEA_STYLE", useCurve);
        if (useCurve) {
            curveStyleButton.setTextColor(getResources().getColor(R.color.white));
            listStyleButton.setTextColor(getResources().getColor(R.color.white));
            curveStyleButton.setBackgroundResource(R.drawable.shape_bg_change_tab_bg);
            listStyleButton.setBackgroundResource(0);
            dailyRecycler.setVisibility(View.GONE);
            curveRecycler.setVisibility(View.VISIBLE);
        } else {
            curveStyleButton.setTextColor(getResources().getColor(R.color.white));
            listStyleButton.setTextColor(getResources().getColor(R.color.white));
            curveStyleButton.setBackgroundResource(0);
            listStyleButton.setBackgroundResource(R.drawable.shape_bg_change_tab_bg);
            dailyRecycler.setVisibility(View.VISIBLE);
            curveRecycler.setVisibility(View.GONE);
        }

        // Same nudge as after a forecast load: a zero scroll now and a one-pixel scroll after 100
        // ms make the newly visible list lay out its items.
        dailyRecycler.smoothScrollBy(0, 0);
        curveRecycler.smoothScrollBy(0, 0);
        dailyRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dailyRecycler.smoothScrollBy(0, 1);
                curveRecycler.smoothScrollBy(1, 0);
            }
        }, 100);
    }

    /**
     * Skips days whose weather text is null. Otherwise it passes the merged forecast, with the
     * chosen day index, to the detail screen.
     */
    private void openWeatherDetail(int i) {
        if (dailyAdapter.getData().get(i).getWea() == null) {
            return;
        }
        // Today's hours are replaced by the real-time hours so the detail screen shows the same
        // hourly data as the main page.
        if (realTimeWeather != null && !CollectionUtils.isEmpty(realTimeWeather.getHours())) {
            manyWeatherData.getData().get(0).setHours(realTimeWeather.getHours());
        }
        manyWeatherData.setCity(showCityName);
        manyWeatherData.setStreet(street);
        manyWeatherData.setSelectedPosition(i);
        Intent intent = new Intent(getActivity(), WeatherDetManagerActivity.class);
        intent.putExtra("BEAN_DATA", manyWeatherData);
        startActivity(intent);
    }

    /**
     * Takes the new city record and reloads only when the query city or province changed; an
     * unchanged city just ends any pull as successful.
     */
    public void updateCity(CityManage updatedCity) {
        boolean needsRefresh = true;
        if (updatedCity != null) {
            // The comparison uses the old names before syncCityToStatic overwrites them; moving
            // these lines below the sync would make both flags false.
            boolean cityChanged = !this.cityName.equals(updatedCity.getCityName());
            boolean provinceChanged = !this.provinces.equals(updatedCity.getProvinces());
            needsRefresh = cityChanged || provinceChanged;
            this.cityManage = updatedCity;
            syncCityToStatic();
        }
        // The refreshLayout check skips loading before onCreateView has run, when the views do not
        // exist yet.
        if (needsRefresh && refreshLayout != null) {
            loadByType();
        } else if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    /**
     * Copies this page's names, code, coordinates and weather into WeatherManagerFragment's static
     * fields for screens opened from here.
     */
    public void publishWeatherState() {
        //这是把天气实况存放到总界面，做共享作用
        WeatherManagerFragment.currentShowCityName = showCityName;
        WeatherManagerFragment.currentCityName = cityName;
        WeatherManagerFragment.cityAddress = cityCode;
        // Double.valueOf throws on non-numeric text. The coordinates hold "0" or the parts of a
        // "lat:lng" string.
        WeatherManagerFragment.longitude =  Double.valueOf(longitude);
        WeatherManagerFragment.latitude = Double.valueOf(latitude);
        WeatherManagerFragment.currentWeatherData = realTimeWeather;
        WeatherManagerFragment.currentJiangYu = lotteryData;
        WeatherManagerFragment.cityLocationName = provinces;
    }

    /**
     * The dialog is made on first use and reused. Its caption joins the display name, the street
     * if any, the current weather and today's high/low.
     */
    private void showLifeIndexDialog(WeatherLifeIndex index) {
        if (lifeIndexDialog == null) {
            lifeIndexDialog = new LifeIndexDialog(getActivity());
        }
        String cityName = showCityName;
        if (!TextUtils.isEmpty(street)) {
            cityName += " " + street;
        }
        String weather = realTimeWeather == null ? "" : realTimeWeather.getWea();
        // For example, display name 北京市, street 朝阳, weather 晴, tem1 30 and tem2 20 give "北京市 朝阳 晴
        // 30/20" followed by the temperature symbol; both temperatures come from the same
        // first-day bean.
        lifeIndexDialog.setContent(index.getTitle(), index.getLevel(), index.getDesc(), cityName + " " + weather + " " + manyWeatherData.getData().get(0).getTem1() + "/" + dailyList.get(0).getTem2() + WeatherDataBean.getTemSymbol());
        lifeIndexDialog.show();
    }

    /**
     * Both icons use the current day/night value from WeatherFormatUtils, not a value for each
     * day.
     */
    private void updateTodayTomorrow(ManyWeatherDataBean todayWeather, ManyWeatherDataBean tomorrowWeather) {
        todayWeaText.setText(todayWeather.getWea());
        tomorrowWeaText.setText(tomorrowWeather.getWea());
        todayWeatherIcon.setImageResource(WeatherImageMapper.getWeatherIcon(todayWeather.getWea_img(), WeatherFormatUtils.getDayNight()));
        tomorrowWeatherIcon.setImageResource(WeatherImageMapper.getWeatherIcon(tomorrowWeather.getWea_img(), WeatherFormatUtils.getDayNight()));
        todayTempText.setText("气温：" + todayWeather.getTem1() + "/" + todayWeather.getTem2() + WeatherDataBean.getTemSymbol());
        tomorrowTempText.setText("气温：" + tomorrowWeather.getTem1() + "/" + tomorrowWeather.getTem2() + WeatherDataBean.getTemSymbol());
    }

    /**
     * Wind direction and speed are shown only when both are present; otherwise an orange dot and
     * the no-data string are shown.
     */
    private void updateWind(WeatherDataBean dataBean) {
        if (dataBean.getWin() != null && dataBean.getWin_speed() != null) {
            // getWin is cast to String here, so the real-time bean must carry wind as text.
            String windString = WindUtils.format((String) dataBean.getWin());
            setTextDrawable(windText, WeatherFormatUtils.getWindIcon(windString));
            windText.setText(windString + " " + WindUtils.format(dataBean.getWin_speed()));
        } else {
            setTextDrawable(windText, R.drawable.shape_round_orange);
            windText.setText(R.string.no_data);
        }
    }

    /**
     * Copies cityManage into this page's fields and some statics, and starts a background update
     * from the stored weather image. This must run before loadByType so requests use the new city.
     */
    private void syncCityToStatic() {
        WeatherManagerFragment.fragmentCount = cityManage.getType();
        WeatherManagerFragment.lastCityName = cityManage.getSpot();

        LogUtils.logTagged("isLocation", "" + new Gson().toJson(cityManage));
        loadBackground(cityManage.getWeatherImage());
        this.cityName = cityManage.getCityName();
        this.showCityName = cityManage.getShowCityName();
        this.cityCode = cityManage.getCityCode();
        this.provinces = cityManage.getProvinces();
        WeatherManagerFragment.locationDistrict = cityManage.getStreet();
        this.street = cityManage.getStreet();
        try {
            // The stored value is "latitude:longitude". For example, "39.92:116.46" gives latitude
            // 39.92 and longitude 116.46. A split failure is swallowed and the previous
            // coordinates stay.
            if(!TextUtils.isEmpty(cityManage.getLocationLatLng())) {
                this.longitude = cityManage.getLocationLatLng().split(":")[1];
                this.latitude = cityManage.getLocationLatLng().split(":")[0];
            }
        }catch (Exception e){

        }
        // Only the located page publishes its label as the shared weather text.
        if (isLocated) {
            WeatherManagerFragment.cityWeatherText = showCityName;
        }
    }

    /**
     * Records the city's type as the static location type and then chooses the chain: type 1002
     * starts with the spot request, every other type goes straight to real-time.
     */
    private void loadByType(){
        LogUtils.logTagged("sssssssssssssssssss", ""+cityManage.getType());
        // isUsingCoordinates and isSpotLocated read this static type, so it must be set before any
        // request is built.
        CityManage.setLocationType(cityManage.getType());
       if(1002 ==  cityManage.getType()){
           loadSpotWeather();
        }else{
           loadRealTime();
       }
    }

    /**
     * The located page loads its saved city if it has one, otherwise it shows a loading dialog;
     * either way it then starts a location request. Other pages sync and load their stored city.
     */
    private void refreshWeather() {
        if (isLocated) {
            if (cityManage != null) {
                syncCityToStatic();
                loadByType();
            } else {
                showLocationDialog();
                // the location result fills a new located city for this page
                cityManage = new CityManage();
                cityManage.setLocation("isLocation");
            }
            //去定位
            locationHelper = new LocationHelper();
            // The location callback can reload the page again after the first load has already
            // been started from the saved city.
            locationHelper.startLocation(getActivity(), new LocationHelper.LocationCallback() {
                @Override
                public void onLocated(String cityName, String street, String locationLatLng, String province) {
                    WeatherManagerFragment.locationDistrict = street;
                    WeatherFragment.this.street = street;
                    // locationLatLng uses the same "latitude:longitude" order as the stored value,
                    // so index 1 is longitude.
                    WeatherFragment.this.longitude = locationLatLng.split(":")[1];
                    WeatherFragment.this.latitude  = locationLatLng.split(":")[0];
                    // A located fix sets the city type to 1001 and clears the spot, so later loads
                    // leave the spot path, then saves the record.
                    cityManage.setType(1001);
                    cityManage.setSpot("");
                    cityManage.setCode(cityName);
                    cityManage.save();
                    LogUtils.logTagged("cityManage", new Gson().toJson(cityManage));
                    // Province and display city are read from preferences. A reload runs only when
                    // the saved display city or province differs from what the page shows, which
                    // avoids a second identical request.
                    String provinces = SpUtils.getString(getActivity(), "default_provinces", "");
                    WeatherManagerFragment.cityWeatherText = showCityName;
                    String defaultCityCode = SpUtils.getString(getActivity(), "default_city_code", "");
                    String defaultCity = SpUtils.getString(getActivity(), "default_city", "");
                    if (!showCityName.equals(defaultCity) || !provinces.equals(WeatherFragment.this.provinces)) {
                        Log.e("cityCode", cityName+"--"+provinces);
                        WeatherFragment.this.cityName = cityName;
                        WeatherFragment.this.cityCode = defaultCityCode;
                        WeatherFragment.this.provinces = provinces;
                        WeatherFragment.this.showCityName = defaultCity;
                        loadByType();
                    }
                }

                @Override
                public void onFailed() {
                    // If location fails, the saved defaults are used, with Beijing values when
                    // none are stored, and the page loads them.
                    cityCode = SpUtils.getString(getActivity(), "default_city_code", "北京");
                    cityName = SpUtils.getString(getActivity(), "default_city_name", "北京");
                    showCityName = SpUtils.getString(getActivity(), "default_city", "北京市");
                    provinces = SpUtils.getString(getActivity(),"default_provinces", "北京");
                    try {
                        // The default "39.92:116.46" splits into latitude 39.92 and longitude
                        // 116.46; a malformed saved value keeps the previous coordinates.
                        String latLng = SpUtils.getString(getActivity(), "longitude_latitude", "39.92:116.46");
                        longitude = latLng.split(":")[1];
                        latitude = latLng.split(":")[0];
                    }catch (Exception e){
                    }
                    loadByType();
                }
            });
        } else if (cityManage != null) {
            syncCityToStatic();
            loadBackground(cityManage.getWeatherImage());
            updateCityTitle(showCityName);
            loadByType();
        }
    }

    /**
     * Day/night is updated first, because the redraw test compares its value with the last one
     * drawn.
     */
    private void loadBackground(String weatherImage) {
        updateSunTimes();
        // Because of operator precedence this reads as (a non-null image that differs, or nothing
        // drawn yet) or a day/night change. For example, the same image passing from day to night
        // still redraws.
        if (weatherImage != null && (!weatherImage.equals(lastBgImage) || TextUtils.isEmpty(lastBgImage)) || WeatherFormatUtils.dayNight != lastBgType) {
            lastBgImage = weatherImage;
            lastBgType = WeatherFormatUtils.dayNight;
            ImageLoader.loadImage(getActivity(), WeatherImageMapper.getBackgroundRes(lastBgImage), bgImageView);
            ImageLoader.loadLottie(lottieView, WeatherImageMapper.getLottieRes(lastBgImage), lastBgImage);
        }
    }

    /**
     * A new dialog is created for each call; dismissLoading closes the one stored last.
     */
    private void showLocationDialog() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
    }

    /**
     * Writes the current weather and city fields to the store, choosing update or insert, then
     * reloads the shared static city list.
     */
    private void saveCity() {
        // The located page is found by its "isLocation" tag, so it keeps one row; other pages are
        // found by display name.
        int updatedCount = isLocated ? CityManageStore.getInstance().countByLocation("isLocation") : CityManageStore.getInstance().countByShowName(showCityName);
        boolean isExistingCity = updatedCount > 0;
        // A new record replaces the field when no row matches or the field is null; the setters
        // below then fill it.
        if (!isExistingCity || cityManage == null) {
            cityManage = new CityManage();
        }

        // Nothing is written until real-time data exists and the query name is known.
        if (realTimeWeather != null && !TextUtils.isEmpty(cityName)) {
            cityManage.setTempHigh(realTimeWeather.getTem1());
            cityManage.setTempLow(realTimeWeather.getTem2());
            cityManage.setWeatherType(realTimeWeather.getWea());
            cityManage.setWeatherImage(realTimeWeather.getWea_img());
            cityManage.setCityCode(cityCode);
            cityManage.setCityName(cityName);
            cityManage.setShowCityName(showCityName);
            cityManage.setLocation(isLocated ? "isLocation" : "noLocation");
            cityManage.setStreet(street);
            cityManage.setProvinces(provinces);
            // Only the located page stores coordinates, in the same "latitude:longitude" order
            // that syncCityToStatic splits.
            if(isLocated) {
                cityManage.setLocationLatLng(latitude+":"+longitude);
            }
            if (isExistingCity) {
                CityManageStore.getInstance().update(cityManage);
            } else {
                CityManageStore.getInstance().insert(cityManage);
            }
            WeatherManagerFragment.cityManages = CityManageStore.getInstance().getAll();
        }
    }

    /**
     * The life-service grid has three columns and fixed items from LifeServiceBean; bindListeners
     * later reads the same list for item URLs.
     */
    private void loadLifeService() {
        lifeServiceAdapter = new LifeServiceAdapter();
        lifeServiceRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        lifeServiceRecycler.setAdapter(lifeServiceAdapter);
        lifeServiceList = new LifeServiceBean().getList();
        lifeServiceAdapter.setNewData(lifeServiceList);
    }

    /**
     * Horizontal hourly strip; its data comes later from loadForecast through setHoursData.
     */
    private void loadHour() {
        hourlyAdapter = new Weather24HoursAdapter(getActivity());
        hourlyRecycler.setLayoutManager(new FullyLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        hourlyRecycler.setAdapter(hourlyAdapter);
    }

    private void loadDay() {
        dailyAdapter = new ManyDaysWeatherAdapter();
        dailyRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        dailyRecycler.setAdapter(dailyAdapter);
    }

    private void loadCurve() {
        curveAdapter = new ManyDaysCurveWeaAdapter();
        curveRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        curveRecycler.setAdapter(curveAdapter);
    }

    private void loadLifeIndex() {
        lifeIndexAdapter = new LifeIndexAdapter();
        lifeIndexRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        lifeIndexRecycler.setAdapter(lifeIndexAdapter);
    }

    /**
     * Finds views and builds the adapters that bindListeners uses, fills the date line, applies
     * the top margin and restores the saved list style.
     */
    public void initViews(View view) {
        curveList = new ArrayList<>();
        // The parent must be a WeatherManagerFragment; onResume, updateCityTitle and
        // setUserVisibleHint call into it.
        parentManagerFragment = (WeatherManagerFragment) getParentFragment();
        lifeServiceRecycler = view.findViewById(R.id.id_life_service_recycler);
        sunriseView = view.findViewById(R.id.id_sunrise_sunset);
        hourlyRecycler = view.findViewById(R.id.id_hourly_recycler);
        scrollView = view.findViewById(R.id.id_scroll_view);
        dailyRecycler = view.findViewById(R.id.id_daily_recycler);
        lifeIndexRecycler = view.findViewById(R.id.id_life_index_recycler);
        lottieView = view.findViewById(R.id.id_bottom_lottie);
        curveRecycler = view.findViewById(R.id.id_curve_recycler);
        forecastTextView = view.findViewById(R.id.id_weather_pre_7_days);
        curveStyleButton = view.findViewById(R.id.id_curve_style);
        listStyleButton = view.findViewById(R.id.id_list_style);
        yearText = view.findViewById(R.id.id_year_text);
        lunarText = view.findViewById(R.id.id_lunar_day_text);
        yiText = view.findViewById(R.id.id_yi_text);
        jiText = view.findViewById(R.id.id_ji_text);
        calendarLayout = view.findViewById(R.id.id_calendar_ll);
        titleBarLayout = view.findViewById(R.id.id_title_bar_ll);
        rankingLayout = view.findViewById(R.id.id_ranking_ll);
        moonContentText = view.findViewById(R.id.id_moon_info);
        moonRiseText = view.findViewById(R.id.id_moon_rise);
        moonSetText = view.findViewById(R.id.id_moon_set);
        moonPhraseText = view.findViewById(R.id.id_moon_phrase);
        moonIcon = view.findViewById(R.id.id_moon_icon);
        moonLayout = view.findViewById(R.id.id_moon_ll);

        // These helpers must run before bindListeners, which adds click listeners to the adapters
        // they create.
        loadLifeService();
        loadHour();
        loadDay();
        loadCurve();
        loadLifeIndex();
        dateText = view.findViewById(R.id.id_current_date);
        voiceIcon = view.findViewById(R.id.id_voice_icon);
        voiceLayout = view.findViewById(R.id.id_voice_rl);
        //安卓系统判断
        if (Build.VERSION.SDK_INT <= 23) {
            voiceLayout.setVisibility(View.GONE);
        }
        Calendar cal = Calendar.getInstance();
        LunarCalendar lunarCalendar = new LunarCalendar(cal);
        String currentDateText = LunarCalendar.getDateText();
        // The part after the first 年 is kept, so the date line shows month and day without the
        // year.
        String nowDate = currentDateText.split("年")[1];
        String todayLunarDate = lunarCalendar.toString();
        dateText.setText(nowDate + " " + LunarCalendar.getWeekText() + " 农历" + todayLunarDate);//这是今天日期
        yearText.setText(nowDate);
        lunarText.setText(todayLunarDate);//农历

        view.findViewById(R.id.id_setting_image_view).setOnClickListener(this);
        adContainer = view.findViewById(R.id.ad_container);
        FrameLayout feedAdContainer = view.findViewById(R.id.id_feed_ad_container);
        updateTimeText = view.findViewById(R.id.id_update_time_text);
        temperatureText = view.findViewById(R.id.id_temperature_text);
        airQualityText = view.findViewById(R.id.id_air_quality_text);
        airIcon = view.findViewById(R.id.id_air_quality_icon);
        airLayout = view.findViewById(R.id.id_air_rl);
        dayDetailsLayout = view.findViewById(R.id.id_day_details_rl);
        alarmLayout = view.findViewById(R.id.id_alarm_rl);
        alarmText = view.findViewById(R.id.id_alert_text);
        TextView weatherText = view.findViewById(R.id.id_weather_text);
        alarmIcon = view.findViewById(R.id.id_alarm_icon);
        humidityText = view.findViewById(R.id.id_humidity_text);
        windText = view.findViewById(R.id.id_wind_text);
        visibilityText = view.findViewById(R.id.id_visibility_text);
        pressureText = view.findViewById(R.id.id_pressure_text);
        todayWeatherIcon = view.findViewById(R.id.id_today_weather_icon);
        tomorrowWeatherIcon = view.findViewById(R.id.id_tomorrow_weather_icon);
        todayTempText = view.findViewById(R.id.id_today_temp_text);
        tomorrowTempText = view.findViewById(R.id.id_tomorrow_temp_text);
        todayWeaText = view.findViewById(R.id.id_today_text);
        tomorrowWeaText = view.findViewById(R.id.id_tomorrow_text);
        bgImageView = view.findViewById(R.id.id_weather_bg);
        refreshLayout = view.findViewById(R.id.id_refresh_layout);
        // The layout params are cast to LinearLayout.LayoutParams, so the refresh layout's parent
        // in content_weather must be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) refreshLayout.getLayoutParams();
        layoutParams.topMargin = topMargin;
        refreshLayout.setLayoutParams(layoutParams);
        dateText.setFocusable(true);
        // Focus moves to the date text when the view is created.
        dateText.requestFocus();
        ((ClassicsHeader) view.findViewById(R.id.id_classics_header)).setOnRefreshState(new ClassicsHeader.RefreshStateListener() {
            @Override
            public void onRefreshing() {
                // While the header is refreshing, the date and update time are hidden, leaving
                // room for the header.
                dateText.setVisibility(View.INVISIBLE);
                updateTimeText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFinish() {
                // They come back 1200 ms after the refresh ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dateText.setVisibility(View.VISIBLE);
                        updateTimeText.setVisibility(View.VISIBLE);
                    }
                }, 1200);
            }
        });

        // The style saved earlier is restored, with the curve list as the default when nothing is
        // saved.
        applyCurveStyle(SpUtils.getBoolean(getActivity(), "CURVE_WEA_STYLE", true));
    }

    /**
     * Shows the real-time data and, for type 1002 pages, first writes spot values into it. The
     * event post and the save run even when the data or views are missing.
     */
    private void updateRealTimeViews() {
        if (realTimeWeather != null && airIcon != null) {
            // Spot data replaces the sunrise/sunset times and the overlapping hours. The first
            // spot hour also becomes the current weather, icon and temperature.
            if(isSpotLocated()&&!CollectionUtils.isEmpty(realTimeWeather.getHours())&&!CollectionUtils.isEmpty(spotWeather.getData())) {
                ManyWeatherDataBean spotWeatherToDay = spotWeather.getData().get(0);
                realTimeWeather.setSunrise(spotWeatherToDay.getSunrise());
                realTimeWeather.setSunset(spotWeatherToDay.getSunset());
                LogUtils.logTagged("playText", spotWeatherToDay.getWea_day()+"---"+spotWeatherToDay.getWea_night());
                if (!CollectionUtils.isEmpty(spotWeatherToDay.getHours())) {
                    LogUtils.logTagged("datumHours", "我进来了"+spotWeatherToDay.getHours().size()+"-----"+realTimeWeather.getHours().size());
                    LogUtils.logTagged("datumHours", "我进来了");
                    // Hours are copied up to the shorter list. For example, 12 spot hours against
                    // 24 live hours overwrite the first 12.
                    int min = spotWeatherToDay.getHours().size()< realTimeWeather.getHours().size()?spotWeatherToDay.getHours().size(): realTimeWeather.getHours().size();
                    for(int j=0; j<min; j++) {
                        Weather24HoursBean spotHour = spotWeatherToDay.getHours().get(j);
                        Weather24HoursBean liveHour = realTimeWeather.getHours().get(j);
                        if (j==0){
                            realTimeWeather.setWea_img(spotHour.getWea_img());
                            realTimeWeather.setWea(spotHour.getWea());
                            realTimeWeather.setTem(spotHour.getTem());
                            LogUtils.logTagged("datumHours", "我进来了"+spotHour.getWea());
                        }
                        liveHour.setHours(spotHour.getHours());
                        liveHour.setWea(spotHour.getWea());
                        liveHour.setWea_img(spotHour.getWea_img());
                        liveHour.setTem(spotHour.getTem());
                        liveHour.setWin(spotHour.getWin());
                        liveHour.setWin_speed(spotHour.getWin_speed());
                    }
                }
            }
            // The icon is always set, with "null" text when air is missing; the level text is set
            // only for a non-empty value, which must parse as a float.
            airIcon.setImageResource(WeatherFormatUtils.getAirIcon(realTimeWeather.getAir()+""));
            if (!TextUtils.isEmpty(realTimeWeather.getAir())) {
                airQualityText.setText(WeatherFormatUtils.getAirLevel(Float.valueOf(realTimeWeather.getAir())) + " " + realTimeWeather.getAir());
            }
            airLayout.setVisibility(View.VISIBLE);
            String weatherStr = realTimeWeather.getWea();
            // Temperature, symbol and weather text share one string, and only the weather part is
            // resized to 60 px. For example, tem "25", symbol "°" and "多云" give index 3 and
            // lastIndex 5.
            SpannableString spannableString = new SpannableString(realTimeWeather.getTem() + WeatherDataBean.getTemSymbol() + weatherStr);
            int index = (realTimeWeather.getTem() + WeatherDataBean.getTemSymbol()).length();
            int lastIndex = (realTimeWeather.getTem() + WeatherDataBean.getTemSymbol() + weatherStr).length();
            spannableString.setSpan(new AbsoluteSizeSpan(60), index, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            temperatureText.setText(spannableString);
            updateTimeText.setText("更新时间：" + LunarCalendar.getCurrentDate(LunarCalendar.FORMAT_DATE_TIME));
            updateCityTitle(showCityName);
            updateWind(realTimeWeather);
            humidityText.setText("湿度 " + realTimeWeather.getHumidity());
            visibilityText.setText("可见度 " + realTimeWeather.getVisibility());
            pressureText.setText("气压 " + realTimeWeather.getPressure() + "hPa");
            // The first alarm sets the icon and caption. With no alarms the row becomes INVISIBLE,
            // which keeps its space in the layout.
            if (realTimeWeather.getAlarm() != null && realTimeWeather.getAlarm().size() > 0) {
                WeatherFormatUtils.setAlarmIcon(alarmIcon, realTimeWeather.getAlarm().get(0).getAlarm_level());
                alarmText.setText(realTimeWeather.getAlarm().get(0).getAlarm_type() + realTimeWeather.getAlarm().get(0).getAlarm_level() + "预警");
                alarmLayout.setVisibility(View.VISIBLE);
            } else {
                alarmLayout.setVisibility(View.INVISIBLE);
                WeatherFormatUtils.setAlarmIcon(alarmIcon, "蓝色");
                alarmText.setText("暂无预警信息");
            }
            // The sun view gets the current time as HH:mm to place its marker between sunrise and
            // sunset.
            String timeNow = LunarCalendar.getCurrentTime("HH:mm");
            sunriseView.setTimes(realTimeWeather.getSunrise(), realTimeWeather.getSunset(), timeNow);
            Log.e("weather24HoursAdapter", lastBgImage+"---"+realTimeWeather.getWea_img());
            loadBackground(realTimeWeather.getWea_img());
            // The same one-pixel nudge as the other lists makes the hourly strip lay out with the
            // new hours.
            hourlyRecycler.smoothScrollBy(0, 0);
            hourlyRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hourlyRecycler.smoothScrollBy(1, 0);
                }
            }, 100);
        }
        // Listeners learn the city list may have changed, and the city is saved with the new
        // weather.
        EventBus.getDefault().post(new CityManagerUpdateEvent());
        saveCity();
    }

    /**
     * Only the page the parent shows sends its title, so pages that load in the background do not
     * overwrite it.
     */
    private void updateCityTitle(String text) {
        if (text == null) {
            return;
        }
        if (pageIndex == parentManagerFragment.getCurrentPosition()) {
            parentManagerFragment.sendCityEvent(text, isLocated);
        }
    }

    /**
     * Returns when the fragment is detached, because getResources needs a context. Bounds are set
     * since setCompoundDrawables draws with the drawable's own bounds.
     */
    private void setTextDrawable(TextView view, int id) {
        if (getContext() == null) {
            return;
        }
        Drawable drawable = getResources().getDrawable(id);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Empty hook that initPage calls first; a subclass can override it to run setup before the
     * rest of initPage.
     */
    public void onReady() {
    }

}
