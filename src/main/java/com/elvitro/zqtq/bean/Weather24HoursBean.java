/*
 * Holds one hourly entry as strings: hour label, weather text and its code, temperature, and wind
 * direction and force.
 */
package com.elvitro.zqtq.bean;

import java.io.Serializable;

/**
 * One hour of a reply's "hours" list.
 */
public class Weather24HoursBean implements Serializable {

    private String hours;
    private String wea;
    /**
     * The weather code that WeatherImageMapper switches on; an unknown or null code falls to its
     * default images.
     */
    private String wea_img;
    private String tem;
    private String win;
    /**
     * WeatherFormatUtils.formatWindSpeed appends 级 to this unless it already ends with it.
     */
    private String win_speed;

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getWea() {
        return wea;
    }

    public void setWea(String wea) {
        this.wea = wea;
    }

    public String getWea_img() {
        return wea_img;
    }

    public void setWea_img(String wea_img) {
        this.wea_img = wea_img;
    }

    public String getTem() {
        return tem;
    }

    public void setTem(String tem) {
        this.tem = tem;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getWin_speed() {
        return win_speed;
    }

    public void setWin_speed(String win_speed) {
        this.win_speed = win_speed;
    }
}
