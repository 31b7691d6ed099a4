/*
 * Shows a multi-day weather forecast as swipeable pages, one WeatherDetailsFragment per day, with
 * a tab strip of custom day and date labels and a header icon that follows the visible day.
 * onCreate inflates the layout, and initViews finds the views, pads the header below the status
 * bar and passes the serialized "BEAN_DATA" extra to bindWeatherData, which sets the location
 * label and builds the pages. The outer bean's selected position picks the first page shown. Each
 * day entry gets its own index written back so its tab can be labelled. Listeners are attached
 * only after the pages exist, so the icon for the first page is set directly rather than through
 * onPageSelected.
 */
package com.elvitro.zqtq.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.adapter.ViewPageFragmentAdapter;
import com.elvitro.zqtq.bean.ManyWeatherDataBean;
import com.elvitro.zqtq.utils.ImageLoader;
import com.elvitro.zqtq.utils.WeatherImageMapper;
import app.util.StatusBarUtils;
import com.elvitro.zqtq.fragment.WeatherDetailsFragment;
import com.elvitro.zqtq.manager.WeatherFormatUtils;

import java.util.ArrayList;

public class WeatherDetManagerActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView backButton, weatherIconView;
    private LinearLayout headerLayout;
    private TextView cityText;

    /**
     * Holds one empty title per page, because each tab later gets a custom view instead of text.
     */
    private ArrayList<String> titles;
    /**
     * Holds one fragment per entry of weatherData.getData(), in the same order, so a pager
     * position indexes both lists.
     */
    private ArrayList<Fragment> fragments;

    /**
     * The outer bean: its city, street and selected position describe the screen, and getData()
     * holds the per-day entries.
     */
    private ManyWeatherDataBean weatherData;

    protected void initViews() {
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        backButton = findViewById(R.id.back_button);
        cityText = findViewById(R.id.city_text);
        weatherIconView = findViewById(R.id.weather_iv);
        headerLayout = findViewById(R.id.header_layout);

        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        StatusBarUtils.setLightMode(this,false);
        // On API 23 and up, the header's top margin is set to the status bar height so the header
        // sits below the bar; the cast needs the header's parent to be a RelativeLayout.
        if (Build.VERSION.SDK_INT >= 23) {
            int statusHeight = StatusBarUtils.getStatusBarHeight(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
            layoutParams.topMargin = statusHeight;
            headerLayout.setLayoutParams(layoutParams);
        }

        // The extra must be present, because bindWeatherData reads the bean without a null check.
        ManyWeatherDataBean weatherDataBean = (ManyWeatherDataBean) getIntent().getSerializableExtra("BEAN_DATA");
        bindWeatherData(weatherDataBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_det_manager_weather);
        // initViews must run first because setListeners attaches to the views it finds.
        initViews();
        setListeners();
    }

    public void setListeners(){
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabSelection(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabSelection(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager position also indexes getData(), because pages were created one per
                // entry in the same order.
                ImageLoader.loadImage(WeatherDetManagerActivity.this, WeatherImageMapper.getWeatherIcon(weatherData.getData().get(position).getWea_img()), weatherIconView);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void bindWeatherData(ManyWeatherDataBean bean){
        weatherData =  bean;
        // A non-null street is appended to the city after a space. The label is set before
        // setupPages because that method copies the label text into every day entry.
        if(weatherData.getStreet() != null)cityText.setText(weatherData.getCity() + " " + weatherData.getStreet());
        else cityText.setText("" + weatherData.getCity());
        setupPages();
    }

    private View createTabView(ManyWeatherDataBean dataBean) {
        View tabView = View.inflate(this, R.layout.item_weather_tab, null);
        TextView dayTextView = tabView.findViewById(R.id.week_text);
        TextView tempTextView = tabView.findViewById(R.id.temperature_text);
        if(dataBean.getSelectedPosition() == 0){
            dayTextView.setText("今天");
        } else if (dataBean.getSelectedPosition() == 1) {
            dayTextView.setText("明天");
        }else {
            String weekStr = dataBean.getWeek();
            String shortWeek = WeatherFormatUtils.formatWeek(this,weekStr);
            dayTextView.setText(shortWeek);
        }

        tempTextView.setText(dataBean.getWeaDate());
        return tabView;
    }

    public void setupPages() {
        if (weatherData == null) return;
        // The listeners are not attached yet when this runs, so the icon for the first selected
        // day is loaded here directly.
        ImageLoader.loadImage(this, WeatherImageMapper.getWeatherIcon(weatherData.getData().get(weatherData.getSelectedPosition()).getWea_img()), weatherIconView);
        for (int i = 0; i < weatherData.getData().size(); i++) {
            titles.add("");
            weatherData.getData().get(i).setCity(cityText.getText().toString());
            WeatherDetailsFragment weatherDetailsFragment = WeatherDetailsFragment.newInstance(weatherData.getData().get(i));
            // Only the first page also receives the second day's entry as daily data, so getData()
            // needs at least two entries here.
            if (i == 0) {
                weatherDetailsFragment.setDailyData(weatherData.getData().get(1));
            }
            fragments.add(weatherDetailsFragment);
        }

        ViewPageFragmentAdapter viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(viewPageFragmentAdapter);
        viewPager.setCurrentItem(weatherData.getSelectedPosition(), false);
        // setupWithViewPager rebuilds the tab list from the adapter, so the custom tab views below
        // must be set after this call.
        tabLayout.setupWithViewPager(viewPager);


        // Once the adapter is attached, each fragment is refreshed with the day at its own index.
        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                ManyWeatherDataBean day = weatherData.getData().get(i);
                WeatherDetailsFragment fragment = (WeatherDetailsFragment) fragments.get(i);
                fragment.updateViews(day);
            }
        }

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Writing the tab index into each day lets createTabView choose its label: index 0
                // shows the word for today, index 1 the word for tomorrow, and index 2 onward the
                // shortened weekday from WeatherFormatUtils.
                weatherData.getData().get(i).setSelectedPosition(i);
                tab.setCustomView(createTabView(weatherData.getData().get(i)));
            }
        }
        // Once the custom views are in place, the page from the outer bean's position is selected
        // again and its tab is refreshed through updateTabSelection.
        viewPager.setCurrentItem(weatherData.getSelectedPosition(), false);
        updateTabSelection(tabLayout.getTabAt(weatherData.getSelectedPosition()), true);
    }



    private void updateTabSelection(TabLayout.Tab tab, boolean isSelected) {
        if (tab == null) return;

        View view = tab.getCustomView();
        if (view.findViewById(R.id.tab_indicator) == null) {
        }

    }


}
