/*
 * Stand-in for the CalendarView library (not served), under the names the app calls. Lunar dates
 * come from the app's own LunarCalendar.
 */
package com.haibin.calendarview;

import android.content.Context;

/** The library's set-up; its lunar data is computed on demand, so there is nothing to load. */
public class e_2 {

    public static void i(Context context) {
    }
}
