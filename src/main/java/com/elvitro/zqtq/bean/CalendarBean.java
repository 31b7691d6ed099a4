/*
 * Getters only: yi and ji stay null unless filled from outside the class.
 */
package com.elvitro.zqtq.bean;


/**
 * The almanac reply: what the day suits (yi) and what it avoids (ji).
 */
public class CalendarBean {

    private String yi;
    private String ji;

    public String getYi() {
        return yi;
    }

    public String getJi() {
        return ji;
    }
}
