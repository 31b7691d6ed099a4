/*
 * Shows a month calendar with details for the selected day: the Gregorian date, lunar date,
 * weekday and the day's yi and ji almanac text fetched from the server, plus a feed ad. initData
 * reads an optional "date" extra. With one, it scrolls the calendar to that date; without one, it
 * fills the labels for today itself. Selecting a day refreshes every label and requests that day's
 * almanac through fetchAlmanac. Tapping the date label opens a year picker, tracked by
 * yearModeActive and selectedYear, and the next day selection leaves it.
 */
package com.elvitro.zqtq.activities.calendar;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.haibin.calendarview.CalendarView;
import app.ad.AdManager;
import com.elvitro.zqtq.R;
import com.elvitro.zqtq.base.LRBaseActivity;
import com.elvitro.zqtq.bean.CalendarBean;
import com.elvitro.zqtq.network.ApiRequest;
import com.elvitro.zqtq.network.HttpCallback;
import com.elvitro.zqtq.network.HttpClient;
import http.ApiUrls;
import com.elvitro.zqtq.utils.LunarCalendar;
import app.util.LogUtils;
import app.util.StatusBarUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarActivity extends LRBaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, View.OnClickListener {

    /**
     * Optional "date" extra in year-month-day form, split on "-".
     */
    private String initialDate;
    TextView yearText;
    TextView dayText;
    private TextView weekText;
    TextView dateText;
    private TextView lunarText;
    private TextView yiText;

    CalendarView calendarView;
    private TextView jiText;
    private FrameLayout todayButton;
    private FrameLayout adContainer;
    /**
     * Year the year picker opens at; day selections and year changes keep it current.
     */
    private int selectedYear;
    /**
     * True while the year picker is open; the next day selection clears it and shows the today
     * button again.
     */
    private boolean yearModeActive;

    private void loadAd() {
        // Requests a feed ad into adContainer, the only container passed.
        new AdManager().showFeedAd(this, "0", 0, new FrameLayout[]{adContainer});
    }


    @Override
    public void initData() {
        super.initData();
        initBase();
        StatusBarUtils.setLightMode(this, false);

        initialDate = getIntent().getStringExtra("date");

        dateText = findViewById(R.id.date_text);
        yearText = findViewById(R.id.year_text);
        dayText = findViewById(R.id.day_text);
        RelativeLayout yearLayout = findViewById(R.id.year_layout);
        calendarView = findViewById(R.id.calendar_view);

        // 将文本视图分配给相应的变量
        TextView jiaoliTextView = findViewById(R.id.jiaoli_text);
        weekText = findViewById(R.id.week_text);
        lunarText = findViewById(R.id.lunar_text);
        yiText = findViewById(R.id.yi_text);
        jiText = findViewById(R.id.ji_text);

        adContainer = findViewById(R.id.ad_container);

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering year mode hides the day, year and today controls and shows only the
                // year in the date label.
                calendarView.showYearSelectLayout(selectedYear);
                dayText.setVisibility(View.GONE);
                yearText.setVisibility(View.GONE);
                todayButton.setVisibility(View.GONE);
                yearModeActive = true;
                dateText.setText(String.valueOf(selectedYear));
            }
        });
        // todayButton is assigned after the date label's listener is set. This works because that
        // listener reads the field only when tapped.
        todayButton = findViewById(R.id.today_button);
        todayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToCurrent();
            }
        });
        calendarView.setOnCalendarSelectListener(this);
        // 将年份变更监听器连接到日历视图的年份变更监听器
        calendarView.setOnYearChangeListener(this);

        if (initialDate != null) {
            // The date needs three numeric parts: fewer parts throw an index exception, and
            // non-numeric text throws NumberFormatException. When a date is given, the labels in
            // the else branch are not filled here.
            String[] split = initialDate.split("-");
            calendarView.scrollToCalendar(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
        } else {
            // Without a date, the labels show today's values from the calendar view and the
            // almanac is requested in LunarCalendar.FORMAT_DATE form.
            yearText.setText(String.valueOf(calendarView.getCurYear()));
            selectedYear = calendarView.getCurYear();
            dateText.setText(calendarView.getCurYear() + "年" +
                    calendarView.getCurMonth() + "月" +
                    calendarView.getCurDay() + "日");
            dayText.setText("今日");
            Calendar calendar = Calendar.getInstance();
            LunarCalendar lunarCalendar = new LunarCalendar(calendar);
            String lunarDate = lunarCalendar.toString();
            lunarText.setText(" 农历" + lunarDate);
            weekText.setText(LunarCalendar.getWeekText());
            fetchAlmanac(LunarCalendar.getCurrentDate(LunarCalendar.FORMAT_DATE));
        }

        afterInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {
        super.initViews();

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadAd();
    }

    private void fetchAlmanac(String date) {
        Map<String, Object> params = new HashMap<>();
        params.put("date", date);
        ApiRequest.ApiRequestBuilder apiRequestBuilder = new ApiRequest.ApiRequestBuilder();
        apiRequestBuilder.params(params);
        apiRequestBuilder.url(ApiUrls.calendarApi);
        // The response is parsed as a JSON string. When Gson returns null the previous yi/ji text
        // stays; an error clears it, so no other day's almanac stands beside the new date.
        HttpClient.request(CalendarActivity.this, apiRequestBuilder.build(), new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                String almanacResponse = (String) response;
                CalendarBean almanacBean = new Gson().fromJson(almanacResponse, CalendarBean.class);
                if (almanacBean != null) {
                    yiText.setText("" + almanacBean.getYi());
                    jiText.setText("" + almanacBean.getJi());
                }
            }

            @Override
            public void onError(String error) {
                yiText.setText("");
                jiText.setText("");
            }
        });
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
        LogUtils.logTagged("onMonthChange", "onCalendarOutOfRange");

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        LogUtils.logTagged("onMonthChange", "onCalendarSelect");
        // Leaving year mode restores the today button, while the day and year labels are shown
        // again on every selection.
        if (yearModeActive) {
            todayButton.setVisibility(View.VISIBLE);
            yearModeActive = false;
        }
        dayText.setVisibility(View.VISIBLE);
        yearText.setVisibility(View.VISIBLE);
        dateText.setText(calendar.getYear() + "年" +
                calendar.getMonth() + "月" +
                calendar.getDay() + "日");
        yearText.setText(String.valueOf(calendar.getYear()));
        dayText.setText(calendar.getLunar());

        //获取LunarCalendar对象
        Calendar cal = Calendar.getInstance();
        // java.util.Calendar months start at 0 and the library's months start at 1, so month 3 is
        // set as 2.
        cal.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        selectedYear = calendar.getYear();
        LunarCalendar lunarCalendar = new LunarCalendar(cal);
        String lunarDate = lunarCalendar.toString();
        // The lunar date is shown after the lunar-calendar label, matching the text used for today
        // in initData.
        lunarText.setText(" 农历" + lunarDate);
        // The weekday name is looked up directly by getWeek(), so R.array.week needs an entry for
        // every value that returns.
        weekText.setText(getResources().getStringArray(R.array.week)[calendar.getWeek()]);

        // The request date is not zero-padded: month 3, day 5 becomes the year followed by "-3-5".
        fetchAlmanac(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay());
    }

    @Override
    public void onMonthChange(int year, int month) {
        LogUtils.logTagged("onMonthChange", "onMonthChange");
    }

    @Override
    public void onYearChange(int year) {
        // While the user browses years, the date label shows only the year, and the next time the
        // picker opens it starts from that year.
        selectedYear = year;
        dateText.setText(String.valueOf(year));
        LogUtils.logTagged("onMonthChange", "onYearChange");
    }


    private void afterInit() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_calendar;
    }



    @Override
    public void onClick(View view) {
    }
}
