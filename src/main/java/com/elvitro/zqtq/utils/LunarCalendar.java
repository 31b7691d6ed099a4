/*
 * Gives date strings: today in any SimpleDateFormat pattern, weekday names, a date shifted by
 * days, and the lunar month and day names. An instance takes its lunar month, day and leap flag
 * from ChineseCalendar once, in the constructor. getMonthText and getDayText then turn these into
 * Chinese names through the lookup tables.
 */
package com.elvitro.zqtq.utils;

import android.icu.util.ChineseCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates, weekdays and the Chinese lunar date of a day (from Android's ChineseCalendar).
 */
public class LunarCalendar {

    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private final int month;
    private final int day;
    private final boolean leap;

    public LunarCalendar(Calendar calendar) {
        ChineseCalendar lunar = new ChineseCalendar(calendar.getTime());
        // ChineseCalendar counts months from 0, so 0 indexes 正月 and 11 腊月.
        month = lunar.get(ChineseCalendar.MONTH);
        day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    /** The lunar month's name, such as "正月" or "闰四月". */
    public String getMonthText() {
        return (leap ? "闰" : "") + MONTHS[month];
    }

    /** The lunar day's name, such as "初一", "十五" or "廿三". */
    public String getDayText() {
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        // The tens prefix comes from day / 10 and the unit from (day - 1) % 10: day 23 gives 廿 and
        // 三, day 15 gives 十 and 五, and day 3 gives 初 and 三. Days 10 and 20 are caught above
        // because this rule would give 十十 and 廿十.
        return TENS[day / 10] + DIGITS[(day - 1) % 10];
    }

    /** Such as "正月初一". */
    @Override
    public String toString() {
        return getMonthText() + getDayText();
    }

    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    public static String getCurrentTime(String format) {
        // Same as getCurrentDate; the pattern decides whether a time appears, as with
        // FORMAT_DATE_TIME.
        return getCurrentDate(format);
    }

    /** Today as "2024年05月20日". */
    public static String getDateText() {
        return getCurrentDate("yyyy年MM月dd日");
    }

    public static String getWeekText() {
        // DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 indexes 周日 first.
        return WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String currentLunarDate() {
        return new LunarCalendar(Calendar.getInstance()).toString();
    }

    /** The weekday ("周日" to "周六") of a yyyy-MM-dd date. */
    public static String weekdayOf(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(FORMAT_DATE, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            // A text not in yyyy-MM-dd form gives an empty string.
            return "";
        }
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The yyyy-MM-dd date n days after (after true) or before today. */
    public static String dateOffset(int n, boolean after) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, after ? n : -n);
        return new SimpleDateFormat(FORMAT_DATE, Locale.CHINA).format(calendar.getTime());
    }
}
