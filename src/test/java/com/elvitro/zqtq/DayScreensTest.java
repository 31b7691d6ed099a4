/*
 * Robolectric tests of the screens reached from the main page of one located city, 北京. They cover
 * the multi-day grid and its rain count, the month arrows, the daily pager with its tabs, and the
 * calendar with its lunar date and almanac. setUp saves the city, launches the main screen and
 * waits for seven daily rows, so every test starts from a loaded page 0. Each test then taps part
 * of that page and opens the started screen with openNext. All data comes from the server that
 * WeatherServerRule runs.
 */
package com.elvitro.zqtq;

import static com.elvitro.zqtq.AppTestSupport.openNext;
import static com.elvitro.zqtq.AppTestSupport.launch;
import static com.elvitro.zqtq.AppTestSupport.saveCity;
import static com.elvitro.zqtq.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvitro.zqtq.AppTestSupport.WeatherServerRule;
import com.elvitro.zqtq.activities.LRDayDetailsActivity;
import com.elvitro.zqtq.activities.LRMainActivity;
import com.elvitro.zqtq.activities.TrendActivity;
import com.elvitro.zqtq.activities.WeatherDetManagerActivity;
import com.elvitro.zqtq.activities.calendar.CalendarActivity;
import com.elvitro.zqtq.adapter.WeatherDayAdapter;
import com.elvitro.zqtq.bean.ManyWeatherDataBean;
import com.elvitro.zqtq.fragment.DayFragment;
import com.elvitro.zqtq.fragment.WeatherFragment;
import com.elvitro.zqtq.fragment.WeatherManagerFragment;
import com.elvitro.zqtq.utils.LunarCalendar;
import com.elvitro.zqtq.view.ChartEntry;
import com.elvitro.zqtq.view.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.haibin.calendarview.CalendarView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DayScreensTest {

    @Rule
    public final WeatherServerRule server = new WeatherServerRule();
    private LRMainActivity main;

    @Before
    public void setUp() throws Exception {
        saveCity("北京", "北京", "39.90:116.40");
        main = launch(LRMainActivity.class);
        // Seven daily rows mark that the page's forecast reply has been applied; the wait allows
        // up to about 10 s.
        assertTrue(waitFor(() -> ((RecyclerView) page().getView().findViewById(R.id.id_daily_recycler)).getAdapter().getItemCount() == 7));
    }

    /**
     * The only saved city, so its page is index 0 of the static fragment list.
     */
    private static WeatherFragment page() {
        return (WeatherFragment) WeatherManagerFragment.fragments.get(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dayDetailsFillTheGridFromTodayCountRainAndFollowTheTappedDay() {
        page().getView().findViewById(R.id.id_day_details_rl).performClick();
        LRDayDetailsActivity days = openNext(main, LRDayDetailsActivity.class);
        // The rain count, ten rain days in this server's forecast, is filled from a reply, and its
        // arrival means the grid has data too.
        assertTrue(waitFor(() -> text(days, R.id.tv_rain_days).equals("10天")));
        RecyclerView firstPage = days.findViewById(R.id.gv_day);
        WeatherDayAdapter cells = (WeatherDayAdapter) firstPage.getAdapter();
        // The grid opens with today selected, which is how the test finds today among the days of
        // its first week.
        int today = cells.getSelectedPosition();
        assertTrue(cells.getItem(today).isCurDate());
        assertEquals("qing", cells.getItem(today).getWea_img());
        // The server gives rain two days after today, which the forecast line later reports as the
        // day after tomorrow.
        assertEquals("yu", cells.getItem(today + 2).getWea_img());
        assertEquals("28", cells.getItem(today).getTem1());

        firstPage.measure(0, 0);
        // Layout at 1000 by 2000 px creates the cells' view holders so that a cell can be tapped.
        firstPage.layout(0, 0, 1000, 2000);
        ManyWeatherDataBean later = cells.getItem(today + 2);
        firstPage.findViewHolderForAdapterPosition(today + 2).itemView.performClick();
        // Tapping a cell moves the details to that day: the date is built from the cell's own
        // month and day, and its weather starts with 小雨.
        assertEquals(later.getMonth() + "月" + later.getDay() + "日", text(days, R.id.tv_date));
        assertTrue(text(days, R.id.tv_weather).startsWith("小雨"));
        // The rain line counts the days from today to the first rain icon; two days gives the
        // wording for the day after tomorrow.
        assertEquals("预计后天开始出现降雨", text(days, R.id.tv_rain_forecast));
        // a first rain four days ahead is told as four days
        ArrayList<ChartEntry> entries = new ArrayList<>();
        // Five entries starting with today and yu only at index 4, so setData recomputes the line
        // for rain four days ahead.
        for (String icon : new String[]{"qing", "yun", "yun", "yin", "yu"}) {
            entries.add(new ChartEntry());
            entries.get(entries.size() - 1).setIconCode(icon);
        }
        ((LineChart) days.findViewById(R.id.view_rain_chart)).setData(entries);
        assertEquals("预计4天后出现降雨", text(days, R.id.tv_rain_forecast));

        // Tapping the rain count opens the trend list of rain days, one row for each of the 10.
        days.findViewById(R.id.ll_rain_days).performClick();
        TrendActivity trend = openNext(days, TrendActivity.class);
        assertEquals("降雨天气 10天", text(trend, R.id.bar_title));
        assertEquals(10, ((RecyclerView) trend.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void dayDetailsShownAfterAnEarlyVisibilityHintStillLoadTheCity() {
        // The hint is set before the fragment has a view; once the fragment is added, it must
        // still load the city, as the checks below show.
        DayFragment day = new DayFragment();
        day.setUserVisibleHint(true);
        // commitNow attaches the fragment at once over the main screen's content, instead of on a
        // later looper turn.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, day).commitNow();
        assertTrue(waitFor(() -> ((TextView) day.getView().findViewById(R.id.tv_rain_days)).getText().toString().equals("10天")));
        // The city is shown by its saved display name, 北京 plus 市.
        assertEquals("北京市", ((TextView) day.getView().findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void monthArrowsMoveOnePageEachAndDimAtTheEnds() {
        page().getView().findViewById(R.id.id_day_details_rl).performClick();
        LRDayDetailsActivity days = openNext(main, LRDayDetailsActivity.class);
        ViewPager pages = days.findViewById(R.id.pager);
        View prev = days.findViewById(R.id.fl_prev);
        View next = days.findViewById(R.id.fl_next);
        // 40 days from today's week: 2 or 3 pages, by the weekday
        int last = pages.getAdapter().getCount() - 1;
        // With 2 pages, last is 1 and the second next click stays on 1; with 3 pages it reaches 2.
        // The checks hold either way, and each arrow is disabled at its end rather than hidden.
        assertFalse(prev.isEnabled());
        next.performClick();
        assertEquals(1, pages.getCurrentItem());
        assertTrue(prev.isEnabled());
        next.performClick();
        assertEquals(last, pages.getCurrentItem());
        assertFalse(next.isEnabled());
        prev.performClick();
        assertEquals(last - 1, pages.getCurrentItem());
        assertTrue(next.isEnabled());
    }

    @Test
    public void dailyPagerOpensOnTheTappedDayWithTodayTomorrowAndWeekdayTabs() {
        page().getView().findViewById(R.id.id_list_style).performClick();
        RecyclerView daily = page().getView().findViewById(R.id.id_daily_recycler);
        daily.measure(0, 0);
        daily.layout(0, 0, 1000, 2000);
        // Row 2 is two days from today, and the pager must open on that same index.
        daily.findViewHolderForAdapterPosition(2).itemView.performClick();
        WeatherDetManagerActivity pager = openNext(main, WeatherDetManagerActivity.class);
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.view_pager)).getCurrentItem());
        TabLayout tabs = pager.findViewById(R.id.tab_layout);
        // One tab for each forecast day, seven, matching the daily list.
        assertEquals(7, tabs.getTabCount());
        assertEquals("今天", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.week_text)).getText().toString());
        assertEquals("明天", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.week_text)).getText().toString());
        Calendar third = Calendar.getInstance();
        third.add(Calendar.DAY_OF_MONTH, 2);
        // Tabs after 今天 and 明天 carry the weekday. DAY_OF_WEEK runs from 1 for Sunday, so today
        // plus two days landing on a Monday gives 2 and picks 周一.
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        assertEquals(week[third.get(Calendar.DAY_OF_WEEK) - 1],
                ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.week_text)).getText().toString());
    }

    @Test
    public void calendarShowsTheLunarDateAndAlmanacOfTheSelectedDay() {
        page().getView().findViewById(R.id.id_calendar_ll).performClick();
        CalendarActivity calendar = openNext(main, CalendarActivity.class);
        // The calendar opens on today, labelled 今日, with the lunar date from LunarCalendar after a
        // leading space and 农历.
        assertEquals("今日", text(calendar, R.id.day_text));
        assertEquals(" 农历" + LunarCalendar.currentLunarDate(), text(calendar, R.id.lunar_text));
        // The almanac comes from the server; four space-separated items show that it has arrived.
        assertTrue(waitFor(() -> text(calendar, R.id.yi_text).split(" ").length == 4));

        CalendarView view = calendar.findViewById(R.id.calendar_view);
        // scrollToCalendar takes the month as 1 to 12, so this is 10 February 2024, shown as the
        // lunar new year's first day and a Saturday.
        view.scrollToCalendar(2024, 2, 10);
        assertEquals("2024年2月10日", text(calendar, R.id.date_text));
        assertEquals(" 农历正月初一", text(calendar, R.id.lunar_text));
        assertEquals("星期六", text(calendar, R.id.week_text));
        String newYear = text(calendar, R.id.yi_text);
        // This day is the fifth of the fifth lunar month, and its almanac must be fetched again
        // and differ from the one for the new year's day.
        view.scrollToCalendar(2023, 6, 22);
        assertEquals(" 农历五月初五", text(calendar, R.id.lunar_text));
        assertTrue(waitFor(() -> !text(calendar, R.id.yi_text).equals(newYear)));

        // Tapping the date switches it to the shown day's year alone.
        calendar.findViewById(R.id.date_text).performClick();
        assertEquals("2023", text(calendar, R.id.date_text));
        calendar.findViewById(R.id.today_button).performClick();
        Calendar now = Calendar.getInstance();
        // The today button returns to the current date; Calendar.MONTH counts from 0, hence the
        // added 1, and the numbers are not zero-padded.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日",
                text(calendar, R.id.date_text));
    }
}
