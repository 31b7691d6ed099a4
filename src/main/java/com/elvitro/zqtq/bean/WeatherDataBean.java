/*
 * Holds one live-weather reply: current conditions as strings, the hourly list, the warning list
 * and an AirBean. Most fields have only getters; the weather text, code, temperature, sunrise and
 * sunset also have setters. Sunrise and sunset can be passed to WeatherFormatUtils.updateDayNight,
 * which reads them as HH:mm and falls back to 06:00 and 18:00 when they are missing or unreadable.
 */
package com.elvitro.zqtq.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The v63 live-weather reply.
 */
public class WeatherDataBean {

    private String city;
    private String wea;
    /**
     * The code WeatherImageMapper maps to icons, backgrounds and animations; a null code gets its
     * default images because the mapper switches on String.valueOf.
     */
    private String wea_img;
    private String tem;
    private String tem1;
    private String tem2;
    private String win;
    private String win_speed;
    private String humidity;
    private String visibility;
    private String pressure;
    /**
     * Text, not a number: WeatherFormatUtils.getAqiColor and getAirIcon parse it and treat
     * unreadable text as 0, which lands in the best level.
     */
    private String air;
    private String air_tips;
    private String sunrise;
    private String sunset;
    /**
     * Either list may be null, since neither field has an initializer; CollectionUtils.isEmpty
     * treats null and empty alike.
     */
    private List<Weather24HoursBean> hours;
    private List<Alarm> alarm;
    private AirBean aqi;

    /** One weather warning of the "alarm" list. */
    public static class Alarm implements Serializable {

        private String alarm_type;
        /**
         * The level text is what WeatherFormatUtils.setAlarmIcon searches for a colour word.
         */
        private String alarm_level;
        private String alarm_content;

        public String getAlarm_type() {
            return alarm_type;
        }

        public String getAlarm_level() {
            return alarm_level;
        }

        public String getAlarm_content() {
            return alarm_content;
        }
    }

    /** One character, so "25°晴" keeps the weather text from index 3. */
    public static String getTemSymbol() {
        return "°";
    }

    public String getCity() {
        return city;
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

    public String getTem1() {
        return tem1;
    }

    public String getTem2() {
        return tem2;
    }

    public String getWin() {
        return win;
    }

    public String getWin_speed() {
        return win_speed;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getPressure() {
        return pressure;
    }

    public String getAir() {
        return air;
    }

    public String getAir_tips() {
        return air_tips;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public List<Weather24HoursBean> getHours() {
        return hours;
    }

    public List<Alarm> getAlarm() {
        return alarm;
    }

    public AirBean getAqi() {
        return aqi;
    }
}
