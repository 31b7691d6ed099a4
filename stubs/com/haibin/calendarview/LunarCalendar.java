/*
 * Stand-in for the CalendarView library (not served). Lunar dates come from the app's own
 * LunarCalendar.
 */
package com.haibin.calendarview;

import android.content.Context;

public class LunarCalendar {

    /** The library's set-up; its lunar data is computed on demand, so there is nothing to load. */
    public static void init(Context context) {
    }

    /** Computes a day's lunar text. */
    public static void setupLunarCalendar(Calendar calendar) {
        com.elvitro.zqtq.utils.LunarCalendar lunar = new com.elvitro.zqtq.utils.LunarCalendar(calendar.toJava());
        calendar.lunar = "初一".equals(lunar.getDayText()) ? lunar.getMonthText() : lunar.getDayText();
    }
}
