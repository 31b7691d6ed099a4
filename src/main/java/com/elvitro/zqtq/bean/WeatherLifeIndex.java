/*
 * Holds one life index as three strings, a title, a level and a description, readable through
 * getters only.
 */
package com.elvitro.zqtq.bean;

import java.io.Serializable;

/**
 * One life index of a day's "index" list.
 */
public class WeatherLifeIndex implements Serializable {

    private String title;
    private String level;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getLevel() {
        return level;
    }

    public String getDesc() {
        return desc;
    }
}
