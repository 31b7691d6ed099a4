/*
 * Holds one day's high and low temperature, date parts, weather text and icon code. The fields are
 * package-private so LineChart reads them directly, while code in other packages fills them
 * through the setters.
 */
package com.elvitro.zqtq.view;

/**
 * One day of the 40-day charts.
 */
public class ChartEntry {

    int high;
    int low;
    String month;
    String day;
    String weather;
    String iconCode;

    public void setHigh(int high) {
        this.high = high;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setIconCode(String iconCode) {
        this.iconCode = iconCode;
    }
}
