/*
 * Carries the city name for the title bar and a flag for the located page; both are plain settable
 * fields, and the flag defaults to false.
 */
package com.elvitro.zqtq.bean;


/**
 * Title-bar event: the city name to show and whether it is the located page.
 */
public class CityBean {

    private String cityZh;
    private boolean location;

    public String getCityZh() {
        return cityZh;
    }

    public void setCityZh(String cityZh) {
        this.cityZh = cityZh;
    }

    public boolean isLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }
}
