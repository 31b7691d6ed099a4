/*
 * Stand-in for the CalendarView library (not served), under the names the app calls. Lunar dates
 * come from the app's own LunarCalendar.
 */
package com.haibin.calendarview;

/** A day to compute: year g, month d, day a. */
public class b_2 extends Calendar {

    public void g(int year) {
        this.year = year;
    }

    public void d(int month) {
        this.month = month;
    }

    public void a(int day) {
        this.day = day;
    }

    public int d() {
        return month;
    }
}
