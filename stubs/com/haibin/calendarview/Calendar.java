/*
 * Stand-in for the CalendarView library (not served). Lunar dates come from the app's own
 * LunarCalendar.
 */
package com.haibin.calendarview;


/** A day: year, month (1-12), day, weekday (0 Sunday) and its lunar text. */
public class Calendar {

    int year;
    int month;
    int day;
    String lunar;

    static Calendar of(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.year = year;
        calendar.month = month;
        calendar.day = day;
        LunarCalendar.setupLunarCalendar(calendar);
        return calendar;
    }

    java.util.Calendar toJava() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The lunar day, or the lunar month on its first day. */
    public String getLunar() {
        return lunar;
    }

    /**
     * Derived from the date on each call; the library's Calendar returns a stored field.
     */
    public int getWeek() {
        return toJava().get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }
}
