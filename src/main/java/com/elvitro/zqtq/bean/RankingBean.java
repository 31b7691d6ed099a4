/*
 * One class describes both the ranking reply (list and update_time) and each ranked city (city,
 * province, pm, aqi, tem), so a reply holds RankingBean items.
 */
package com.elvitro.zqtq.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The national ranking reply and, under the same class, each of its cities.
 */
public class RankingBean implements Serializable {

    private List<RankingBean> list;
    private String update_time;
    private String city;
    private String province;
    /**
     * Readings are kept as text; CollectionUtils.parseAirIndex turns an aqi into an int, giving 0
     * for anything that is no whole number.
     */
    private String pm;
    private String aqi;
    private String tem;

    public List<RankingBean> getList() {
        return list;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getPm() {
        return pm;
    }

    public String getAqi() {
        return aqi;
    }

    public String getTem() {
        return tem;
    }
}
