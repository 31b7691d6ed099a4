/*
 * Keeps saved cities in LitePal's CityManage table behind one shared instance. The location column
 * tells rows apart: "isLocation" marks the located city and "noLocation" the others. update and
 * saveLocationCity pick their WHERE clause by that column.
 */
package com.elvitro.zqtq.db;

import com.elvitro.zqtq.bean.CityManage;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved cities. The located city ("isLocation") is one row, matched by that flag; every other
 * city is matched by its display name among the cities not located.
 */
public class CityManageStore {

    private static final CityManageStore instance = new CityManageStore();

    public static CityManageStore getInstance() {
        return instance;
    }

    /** All saved cities, the located one first, the others in the order they were added. */
    public List<CityManage> getAll() {
        List<CityManage> cities = new ArrayList<>();
        for (CityManage city : LitePal.findAll(CityManage.class)) {
            if ("isLocation".equals(city.getLocation())) {
                // Prepending puts a located row first; if more than one row carried the flag, the
                // last one read would lead.
                cities.add(0, city);
            } else {
                cities.add(city);
            }
        }
        return cities;
    }

    public int countByLocation(String location) {
        return LitePal.where("location = ?", location).count(CityManage.class);
    }

    public int countByShowName(String showCityName) {
        // Counts all rows with that name, the located row included.
        return LitePal.where("showCityName = ?", showCityName).count(CityManage.class);
    }

    public void insert(CityManage cityManage) {
        cityManage.save();
    }

    public void update(CityManage cityManage) {
        if ("isLocation".equals(cityManage.getLocation())) {
            // Overwrites every row flagged isLocation with this object's values.
            cityManage.updateAll("location = ?", "isLocation");
        } else {
            cityManage.updateAll("showCityName = ? and location = ?", cityManage.getShowCityName(), "noLocation");
        }
    }

    /** Inserts the located city, or updates the located row when there is one. */
    public void saveLocationCity(CityManage cityManage) {
        // With no located row yet, insert adds one; afterwards every call rewrites it, so this
        // method creates at most one.
        if (countByLocation("isLocation") > 0) {
            update(cityManage);
        } else {
            insert(cityManage);
        }
    }
}
