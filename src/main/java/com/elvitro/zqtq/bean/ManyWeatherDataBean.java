/*
 * Models a whole forecast reply and each of its days with the same class: a reply carries its days
 * in data, and each day fills the per-day fields. The same objects also serve as calendar cells,
 * where screens set year, month, day, lunar, pos, after and curDate themselves. Adapters read
 * these values directly, so their string formats matter: tem1 and tem2 are parsed as integers for
 * the curve, day as an integer for the grid, and sunrise and sunset are compared as text against
 * hour labels.
 */
package com.elvitro.zqtq.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One class for the v31, v91 and spot replies, each of their days, and a cell of the 40-day grid.
 * Field names are the API's JSON keys; the grid fields are set by the screens.
 */
public class ManyWeatherDataBean implements Serializable {

    /**
     * Days of a reply; when null, the curve adapter substitutes an empty list.
     */
    private ArrayList<ManyWeatherDataBean> data;
    private String city;
    private String street;
    /**
     * Defaults to 0, a valid first index, unlike WeatherDayAdapter's -1 for none.
     */
    private int selectedPosition;
    private String date;
    /**
     * Raw weekday value, turned into display text by WeatherFormatUtils.formatWeek.
     */
    private String week;
    private String weaDate;
    private String wea;
    /**
     * Passed to WeatherImageMapper for the icon; in the grid, null hides the icon.
     */
    private String wea_img;
    /**
     * tem1 is the high and tem2 the low: the curve takes the largest tem1 and the smallest tem2 as
     * its scale, and a non-numeric value plots as 0.
     */
    private String tem1;
    private String tem2;
    private String tem_day;
    private String tem_night;
    private String wea_day;
    private String wea_night;
    private String wea_day_img;
    private String wea_night_img;
    /**
     * Wind as a list of strings, unlike the single win_speed text.
     */
    private List<String> win;
    private String win_speed;
    /**
     * Compared as zero-padded HH:mm text by the hourly adapter, for example 06:10.
     */
    private String sunrise;
    private String sunset;
    /**
     * Because the bean is Serializable, it serializes only if Weather24HoursBean and
     * WeatherLifeIndex are serializable too.
     */
    private List<Weather24HoursBean> hours;
    private List<WeatherLifeIndex> index;
    private String moonrise;
    private String moonset;
    private String moonPhrase;
    private String air;
    /**
     * Optional: when null, the daily list shows the weather without an air level.
     */
    private String air_level;
    private String rain;
    private String humidity;
    private String uvDescription;
    /**
     * Grid flags set by the screens: after keeps a cell in the normal colour and otherwise it is
     * dimmed; curDate shows the today mark instead of the day number.
     */
    private boolean after;
    private boolean curDate;
    private int pos;
    private String year;
    private String month;
    /**
     * Must hold digits when set, because the grid parses it with Integer.parseInt; 05 shows as 5.
     */
    private String day;
    private String lunar;
    private String weekText;

    public ArrayList<ManyWeatherDataBean> getData() {
        return data;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public String getWeaDate() {
        return weaDate;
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

    public String getTem1() {
        return tem1;
    }

    public void setTem1(String tem1) {
        this.tem1 = tem1;
    }

    public String getTem2() {
        return tem2;
    }

    public void setTem2(String tem2) {
        this.tem2 = tem2;
    }

    public String getTem_day() {
        return tem_day;
    }

    public String getTem_night() {
        return tem_night;
    }

    public String getWea_day() {
        return wea_day;
    }

    public void setWea_day(String wea_day) {
        this.wea_day = wea_day;
    }

    public String getWea_night() {
        return wea_night;
    }

    public void setWea_night(String wea_night) {
        this.wea_night = wea_night;
    }

    public String getWea_day_img() {
        return wea_day_img;
    }

    public void setWea_day_img(String wea_day_img) {
        this.wea_day_img = wea_day_img;
    }

    public String getWea_night_img() {
        return wea_night_img;
    }

    public void setWea_night_img(String wea_night_img) {
        this.wea_night_img = wea_night_img;
    }

    public List<String> getWin() {
        return win;
    }

    public void setWin(List<String> win) {
        this.win = win;
    }

    public String getWin_speed() {
        return win_speed;
    }

    public void setWin_speed(String win_speed) {
        this.win_speed = win_speed;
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

    public void setHours(List<Weather24HoursBean> hours) {
        this.hours = hours;
    }

    public List<WeatherLifeIndex> getIndex() {
        return index;
    }

    public String getMoonrise() {
        return moonrise;
    }

    public String getMoonset() {
        return moonset;
    }

    public String getMoonPhrase() {
        return moonPhrase;
    }

    public String getAir() {
        return air;
    }

    public String getAir_level() {
        return air_level;
    }

    public String getRain() {
        return rain;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getUvDescription() {
        return uvDescription;
    }

    public boolean isAfter() {
        return after;
    }

    public void setAfter(boolean after) {
        this.after = after;
    }

    public boolean isCurDate() {
        return curDate;
    }

    public void setCurDate(boolean curDate) {
        this.curDate = curDate;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public String getWeekText() {
        return weekText;
    }

    public void setWeekText(String weekText) {
        this.weekText = weekText;
    }
}
