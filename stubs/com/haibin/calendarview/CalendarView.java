/*
 * Stand-in for the CalendarView library (not served): a month's day grid with its lunar days (tap
 * to select), arrows to page months, a year view of twelve months, and jumps to today or to a date.
 * Lunar dates come from the app's own LunarCalendar.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CalendarView extends LinearLayout {

    /**
     * onCalendarOutOfRange is never called here, because this view has no date range, unlike the
     * library, which reports picks outside its set range through it.
     */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    /**
     * No setter exists for this listener and nothing calls it here, unlike the library, which
     * reports month paging through it.
     */
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final TextView title;
    private final GridLayout grid;
    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private int shownYear = today.get(java.util.Calendar.YEAR);
    private int shownMonth = today.get(java.util.Calendar.MONTH) + 1;
    private Calendar selected;
    private boolean yearView;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;

    /**
     * The attributes go only to LinearLayout, so calendar style attributes in the layout file have
     * no effect here, unlike the library, which reads them.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        TextView previous = cell("‹");
        title = cell("");
        TextView next = cell("›");
        previous.setOnClickListener(v -> page(-1));
        next.setOnClickListener(v -> page(1));
        header.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header);
        grid = new GridLayout(context);
        addView(grid);
        selected = Calendar.of(getCurYear(), getCurMonth(), getCurDay());
        showMonth();
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 12, 0, 12);
        view.setTextColor(Color.DKGRAY);
        return view;
    }

    private void page(int step) {
        if (yearView) {
            shownYear += step;
            showYears();
            if (yearListener != null) yearListener.onYearChange(shownYear);
        } else {
            shownMonth += step;
            if (shownMonth == 0) { shownMonth = 12; shownYear--; }
            if (shownMonth == 13) { shownMonth = 1; shownYear++; }
            showMonth();
        }
    }

    private void showMonth() {
        yearView = false;
        grid.removeAllViews();
        grid.setColumnCount(7);
        title.setText(shownYear + "年" + shownMonth + "月");
        String[] week = {"日", "一", "二", "三", "四", "五", "六"};
        for (String name : week) grid.addView(cell(name), spec());
        Calendar first = Calendar.of(shownYear, shownMonth, 1);
        for (int i = 0; i < first.getWeek(); i++) grid.addView(cell(""), spec());
        int days = first.toJava().getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            final Calendar date = Calendar.of(shownYear, shownMonth, day);
            TextView view = cell(day + "\n" + date.getLunar());
            if (date.year == selected.year && date.month == selected.month && date.day == selected.day) {
                view.setBackgroundColor(0xFF2196F3);
                view.setTextColor(Color.WHITE);
            }
            view.setOnClickListener(v -> select(date, true));
            grid.addView(view, spec());
        }
    }

    private void showYears() {
        yearView = true;
        grid.removeAllViews();
        grid.setColumnCount(3);
        title.setText(shownYear + "年");
        for (int month = 1; month <= 12; month++) {
            final int chosen = month;
            TextView view = cell(month + "月");
            view.setOnClickListener(v -> {
                shownMonth = chosen;
                showMonth();
            });
            grid.addView(view, spec());
        }
    }

    private GridLayout.LayoutParams spec() {
        return new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
    }

    private void select(Calendar date, boolean isClick) {
        selected = date;
        shownYear = date.year;
        shownMonth = date.month;
        showMonth();
        if (selectListener != null) selectListener.onCalendarSelect(date, isClick);
    }

    /** The year view of the given year. */
    public void showYearSelectLayout(int year) {
        shownYear = year;
        showYears();
    }

    /** Back to today. */
    public void scrollToCurrent() {
        select(Calendar.of(getCurYear(), getCurMonth(), getCurDay()), false);
    }

    /** Shows and selects the given date. */
    public void scrollToCalendar(int year, int month, int day) {
        select(Calendar.of(year, month, day), false);
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }
}
