/*
 * Doubles as the air-quality reply and as one tile model for the air screen. The reply fields,
 * each pollutant's value with its description and the five health tips, have only getters. Title,
 * content, state and icon have setters, so a screen can build tiles from the static label arrays.
 */
package com.elvitro.zqtq.bean;

import com.elvitro.zqtq.R;

/**
 * The v63 "aqi" object, and one tile of the air screen (title, content, state, icon).
 */
public class AirBean {

    /** The six pollutants, in the order of the air screen's tiles. */
    public static String[] airArray = {"PM2.5", "PM10", "O3", "NO2", "SO2", "CO"};
    /** Health tips: mask, going out, exercise, opening windows, air purifier. */
    public static String[] healthArray = {"口罩", "外出", "运动", "开窗", "净化器"};
    /**
     * Parallel to healthArray: index i holds the drawable for tip i, so both arrays must keep the
     * same length and order.
     */
    public static int[] healthIconArray = {R.drawable.health_kouzhao, R.drawable.health_waichu,
            R.drawable.health_yundong, R.drawable.health_kaichuang, R.drawable.health_jinghuaqi};

    /**
     * Each pollutant pairs a value with its _desc text, in the same order as airArray.
     */
    private String pm25;
    private String pm25_desc;
    private String pm10;
    private String pm10_desc;
    private String o3;
    private String o3_desc;
    private String no2;
    private String no2_desc;
    private String so2;
    private String so2_desc;
    private String co;
    private String co_desc;
    /**
     * The five tip fields follow healthArray's order: kouzhao is the first tip and jinghuaqi the
     * last.
     */
    private String kouzhao;
    private String waichu;
    private String yundong;
    private String kaichuang;
    private String jinghuaqi;
    private String update_time;
    /**
     * Tile fields, set through their setters rather than taken from the reply; icon stays 0 until
     * set.
     */
    private String title;
    private String content;
    private String state;
    private int icon;

    public String getPm25() {
        return pm25;
    }

    public String getPm25_desc() {
        return pm25_desc;
    }

    public String getPm10() {
        return pm10;
    }

    public String getPm10_desc() {
        return pm10_desc;
    }

    public String getO3() {
        return o3;
    }

    public String getO3_desc() {
        return o3_desc;
    }

    public String getNo2() {
        return no2;
    }

    public String getNo2_desc() {
        return no2_desc;
    }

    public String getSo2() {
        return so2;
    }

    public String getSo2_desc() {
        return so2_desc;
    }

    public String getCo() {
        return co;
    }

    public String getCo_desc() {
        return co_desc;
    }

    public String getKouzhao() {
        return kouzhao;
    }

    public String getWaichu() {
        return waichu;
    }

    public String getYundong() {
        return yundong;
    }

    public String getKaichuang() {
        return kaichuang;
    }

    public String getJinghuaqi() {
        return jinghuaqi;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
