/*
 * Hosts one swipeable weather page per saved city in a ViewPager2, with a title bar showing the
 * current city and a dot indicator sized to the page count. reloadPages rebuilds the page list,
 * the parallel cityManages list and the hash list from CityManageStore, putting location cities
 * first, then lands on the first or last page depending on isLocationFirst. Page changes and
 * reloads post a CityBean through EventBus. This fragment also subscribes to CityBean, so the
 * title text and location icon update from its own events. City-list and location-update events
 * are handled on the main thread and either rebuild the pages or point the first page at a new
 * city.
 */
package com.elvitro.zqtq.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.elvitro.zqtq.R;
import com.elvitro.zqtq.activities.LRSettingActivity;
import com.elvitro.zqtq.activities.city.CityManagerActivity;
import com.elvitro.zqtq.adapter.ViewPage2FragmentAdapter;
import com.elvitro.zqtq.db.CityManageStore;
import com.elvitro.zqtq.bean.CityBean;
import com.elvitro.zqtq.bean.CityManage;
import com.elvitro.zqtq.bean.Event.UpdateLocationCity;
import com.elvitro.zqtq.bean.JiangYuBean;
import com.elvitro.zqtq.bean.ManyWeatherDataBean;
import com.elvitro.zqtq.bean.WeatherDataBean;
import com.elvitro.zqtq.bean.WeatherManagerEvent;
import com.elvitro.zqtq.network.CollectionUtils;
import app.util.DensityUtils;
import app.util.StatusBarUtils;
import com.elvitro.zqtq.utils.WeatherImageMapper;
import com.elvitro.zqtq.view.BezierRoundView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理多数据界面
 */
public class WeatherManagerFragment extends Fragment {

    /**
     * Static, like most state here, so one copy is shared across instances; reloadPages writes
     * currentCityName and currentShowCityName, and both reloadPages and onPageSelected write
     * currentPosition.
     */
    public static String currentCityName = ""; // 当前城市
    /**
     * Read by getCityBean: when non-empty, it is appended to a location city's name in the title.
     */
    public static String locationDistrict = ""; // 定位地址
    public static String currentShowCityName = ""; // 当前显示的城市名称
    public static String cityLocationName = "";
    public static String cityWeatherText = "";
    public static String cityAddress = "";
    public static double latitude;
    public static double longitude;
    public static WeatherDataBean currentWeatherData;
    public static ManyWeatherDataBean currentManyWeatherData;
    public static JiangYuBean currentJiangYu;
    /**
     * Hash codes of the page fragments, added in the same order as fragments and passed with that
     * list to the pager adapter.
     */
    private List<Integer> fragmentHashes = new ArrayList<>();

    public boolean isVisibleToUser = true;

    public static int fragmentCount;
    /**
     * Page fragments in pager order; when saved cities exist, index i matches cityManages index i,
     * because reloadPages builds both lists in one pass.
     */
    public static ArrayList<Fragment> fragments;
    private ViewPager2 viewPager;
    private ViewPage2FragmentAdapter pagerAdapter;
    public static List<CityManage> cityManages;
    private ImageView settingButton;
    private ImageView menuButton;
    private AppCompatTextView cityNameText;
    private ImageView locationIcon;
    private RelativeLayout titleLayout;
    private View rootView;
    /**
     * Chooses where reloadPages lands: true for the first page, false for the last one, which
     * getWeatherManagerEvent picks when the city count grows.
     */
    private boolean isLocationFirst = true;
    private BezierRoundView roundIndicator;
    /**
     * Holds the title bar height after the status bar height is added, not the status bar alone;
     * it stays 0 below Android 6.0 and becomes each page's topMargin.
     */
    private int statusBarHeight;
    public static int currentPosition;
    public static String lastCityName;

    public WeatherManagerFragment() {
    }

    private void updateIndicator() {
        // With one page or none, the indicator is hidden and left unconfigured.
        if (fragments.size() <= 1) {
            roundIndicator.setVisibility(View.INVISIBLE);
            return;
        }
        // Each page adds 13 dp to the indicator width.
        roundIndicator.setViewWidth(fragments.size() * DensityUtils.dpToPx(getActivity(), 13));
        // 动态计算位置居中
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        int indicatorWidth = roundIndicator.getViewWidth();
        // At a density of 1, with three pages on a 360 px wide screen, the width is 39 px and
        // centeredX is 180 - 19 = 161, since 39 / 2 truncates to 19; the offset set below is then
        // 161 - 33 = 128.
        int centeredX = (screenWidth) / 2 - indicatorWidth / 2;

        roundIndicator.setOffsetX(centeredX - DensityUtils.dpToPx(getActivity(), 33));
        roundIndicator.setRoundCount(fragments.size());
        roundIndicator.invalidate();
        roundIndicator.setVisibility(View.VISIBLE);
    }

    private void initPager() {
        // A new adapter is built on each reload over the lists just refilled, replacing the
        // previous adapter.
        pagerAdapter = new ViewPage2FragmentAdapter(this, fragments, fragmentHashes);
        viewPager.setAdapter(pagerAdapter);
        updateIndicator();
        // Attached only after the count, width and offset have been set.
        roundIndicator.attachViewPager(viewPager);
    }


    protected void initViews(View rootView) {
        // Paired with unregister in onDestroyView, so a view built again registers again.
        // EventBus rejects registering the same object twice.
        EventBus.getDefault().register(this);
        viewPager = rootView.findViewById(R.id.viewPager);
        settingButton = rootView.findViewById(R.id.settingButton);
        menuButton = rootView.findViewById(R.id.menuButton);
        cityNameText = rootView.findViewById(R.id.cityNameText);
        locationIcon = rootView.findViewById(R.id.locationIcon);
        titleLayout = rootView.findViewById(R.id.titleLayout);
        roundIndicator = rootView.findViewById(R.id.roundIndicator);
        AppCompatTextView shareButton = rootView.findViewById(R.id.shareButton);

        settingButton.setOnClickListener(v -> {
            getActivity().startActivity(new Intent(getActivity(), LRSettingActivity.class));
        });
        menuButton.setOnClickListener(v -> {
            if(WeatherImageMapper.isFastClick()){
                return;
            }
            getActivity().startActivity(new Intent(getActivity(), CityManagerActivity.class));
        });

        // android 6.0 以上为标题栏加上状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int height = StatusBarUtils.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
            FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) params;
            // The title layout grows by the status bar height so its content sits below the status
            // bar.
            titleParams.height += height;
            statusBarHeight = titleParams.height;
            titleLayout.setLayoutParams(titleParams);
        }
        // Both lists must exist before reloadPages clears and refills them, and statusBarHeight is
        // already set at this point, so the new pages receive it.
        fragments = new ArrayList<>();
        cityManages = new ArrayList<>();
        reloadPages();
    }

    /**
     * 切换城市时异步设置值
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCityBean(CityBean cityBean) {
        if (cityBean == null) {
            return;
        }

        // The location icon follows the event's flag, which sendCityEvent sets to true only for
        // the first page.
        if (!cityBean.isLocation()) {
            locationIcon.setVisibility(View.GONE);
        } else {
            locationIcon.setVisibility(View.VISIBLE);
        }
        // An empty city name leaves the title text unchanged.
        if (!TextUtils.isEmpty(cityBean.getCityZh())) {
            if (cityBean.isLocation()) {
                if (!TextUtils.isEmpty(locationDistrict)) {
                    // Districts longer than six characters set the title to ellipsize at its end;
                    // valueOf("END") yields TruncateAt.END.
                    if (locationDistrict.length() > 6) {
                        cityNameText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    }
                    cityNameText.setText(cityBean.getCityZh() + " " + locationDistrict);
                } else {
                    cityNameText.setText(cityBean.getCityZh());
                }
            } else {
                cityNameText.setText(cityBean.getCityZh());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdateLocationCity(UpdateLocationCity updateLocationCity) {
        Log.e("WeatherManagerEvent", "locationCity-" + updateLocationCity.getCityManager().getCityName());
        // reloadPages puts location cities first, so page 0 receives the new location city and the
        // pager scrolls there.
        viewPager.setCurrentItem(0, true);
        ((WeatherFragment) fragments.get(0)).updateCity(updateLocationCity.getCityManager());
    }

    /**
     * 城市列表变化时重新加载页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWeatherManagerEvent(WeatherManagerEvent weatherManagerEvent) {
        // Pages are rebuilt only when the city count changes, or when there is a single city or
        // none. A larger count opens the last page and a smaller one returns to the first. An
        // equal count above one keeps the existing pages.
        ArrayList<CityManage> savedCities = (ArrayList<CityManage>) CityManageStore.getInstance().getAll();
        Log.e("mCityManageList", savedCities.size() + "");
        if (!CollectionUtils.isEmpty(savedCities)) {
            if (savedCities.size() > 0) {
                // For example, with two pages and three stored cities the count grew, so the
                // reload lands on the last page, index 2; with two pages and one stored city it
                // resets to page 0.
                if (savedCities.size() != fragments.size()) {
                    if (fragments.size() < savedCities.size()) {
                        isLocationFirst = false;
                    } else {
                        currentPosition = 0;
                        isLocationFirst = true;
                    }

                    reloadPages();
                } else {
                    // With a single city an equal count still rebuilds, so the page is recreated
                    // from the store.
                    if (savedCities.size() == 1) {
                        isLocationFirst = true;
                        currentPosition = 0;
                        reloadPages();
                    }
                }
            }
        } else {
            // no city left: the single default page
            isLocationFirst = true;
            currentPosition = 0;
            reloadPages();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_weather_manager, parent, false);
        initViews(rootView);
        initListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void initListeners() {
        // An empty listener still makes the title bar clickable, so taps on it are consumed
        // instead of reaching views below.
        titleLayout.setOnClickListener(v -> {
        });

        // 添加页面切换监听
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // fragments and cityManages share indexes, so the page at this position matches
                // the city at the same position.
                WeatherFragment currentFragment = (WeatherFragment) fragments.get(position);
                // The newly shown page publishes its state before its city is refreshed.
                currentFragment.publishWeatherState();
                if (!CollectionUtils.isEmpty(cityManages)) {
                    CityManage cityManager = cityManages.get(position);
                    currentFragment.updateCity(cityManager);

                    // Only the first page is flagged as a location city in the title event.
                    if (position == 0) {
                        sendCityEvent(cityManager.getShowCityName(), true);
                    } else {
                        sendCityEvent(cityManager.getShowCityName(), false);
                    }
                } else {
                    // With no saved cities, the page's own showCityName goes to the title.
                    if (position == 0) {
                        sendCityEvent(currentFragment.showCityName, true);
                    } else {
                        sendCityEvent(currentFragment.showCityName, false);
                    }
                }
                // Recorded only after the events have been posted.
                currentPosition = position;
            }
        });
    }

    public void reloadPages() {
        // All three lists are cleared together so that their indexes stay aligned.
        fragments.clear();
        cityManages.clear();
        fragmentHashes.clear();

        ArrayList<CityManage> savedCities = (ArrayList<CityManage>) CityManageStore.getInstance().getAll();
        if (!CollectionUtils.isEmpty(savedCities)) {
            // 定位城市排在最前面
            for (int i = 0; i < savedCities.size(); i++) {
                if ("isLocation".equals(savedCities.get(i).getLocation())) {
                    cityManages.add(savedCities.get(i));
                }
            }

            for (int i = 0; i < savedCities.size(); i++) {
                if (!"isLocation".equals(savedCities.get(i).getLocation())) {
                    cityManages.add(savedCities.get(i));
                }
            }
        }

        if (!CollectionUtils.isEmpty(cityManages)) {
            for (int i = 0; i < cityManages.size(); i++) {
                CityManage cityManager = cityManages.get(i);
                // Only index 0 is created with the first-page flag, and each page receives its own
                // index.
                WeatherFragment weatherFragment = WeatherFragment.newInstance(cityManager, (i == 0), i);
                weatherFragment.topMargin = statusBarHeight;
                fragmentHashes.add(weatherFragment.hashCode());
                fragments.add(weatherFragment);
            }
        } else {

            // With no saved cities there is one page with a null city, which loads the default
            // city itself.
            WeatherFragment weatherFragment = WeatherFragment.newInstance(null, true, 0);
            weatherFragment.topMargin = statusBarHeight;
            fragmentHashes.add(weatherFragment.hashCode());
            fragments.add(weatherFragment);
        }
        // The pager is attached after the lists are filled and before setCurrentItem below.
        initPager();

        if (!CollectionUtils.isEmpty(cityManages)) {
            if (isLocationFirst) {
                currentShowCityName = cityManages.get(0).getShowCityName();
                sendCityEvent(cityManages.get(0).getShowCityName(), true);
                currentCityName = cityManages.get(0).getCityName();
            } else {
                // fragments and cityManages have the same size here, so fragments.size() - 1
                // indexes the last city.
                currentShowCityName = cityManages.get(fragments.size() - 1).getShowCityName();
                currentCityName = cityManages.get(fragments.size() - 1).getCityName();
                sendCityEvent(cityManages.get(fragments.size() - 1).getShowCityName(), false);
            }
        } else {
            // Only the single page with a null city exists, at index 0.
            WeatherFragment currentFragment = (WeatherFragment) fragments.get(0);
            if (isLocationFirst) {
                sendCityEvent(currentFragment.showCityName, true);
            } else {
                sendCityEvent(currentFragment.showCityName, false);
            }
        }

        // The landing page matches the city announced above: the first page when isLocationFirst
        // is set, otherwise the last.
        if (isLocationFirst) {
            viewPager.setCurrentItem(0, true);
            currentPosition = 0;
            viewPager.canScrollHorizontally(5);
        } else {
            viewPager.setCurrentItem(fragments.size() - 1, true);
            currentPosition = fragments.size() - 1;
        }
    }

    /**
     * Posted to every subscriber, including this fragment's getCityBean; b becomes the location
     * flag that shows or hides the location icon.
     */
    public void sendCityEvent(String city, boolean b) {
        CityBean cityBean = new CityBean();
        cityBean.setCityZh(city);
        cityBean.setLocation(b);
        EventBus.getDefault().post(cityBean);
    }

    public int getCurrentPosition() {
        // Reads the pager's current item directly, unlike the static currentPosition.
        return viewPager.getCurrentItem();
    }
}
