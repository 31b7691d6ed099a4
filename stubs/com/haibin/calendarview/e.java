/*
 * Stand-in for the CalendarView library (not served), under the names the app calls. Lunar dates
 * come from the app's own LunarCalendar.
 */
package com.haibin.calendarview;

import com.elvitro.zqtq.utils.LunarCalendar;

/** Computes a day's lunar text. */
public class e {

    public static void a(Calendar calendar) {
        LunarCalendar lunar = new LunarCalendar(calendar.toJava());
        calendar.lunar = "初一".equals(lunar.getDayText()) ? lunar.getMonthText() : lunar.getDayText();
    }
}
