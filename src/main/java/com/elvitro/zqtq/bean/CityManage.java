/*
 * Persists each saved city as a LitePal row; extending LitePalSupport gives every instance its own
 * save and delete operations. A row holds the city's identity fields, its coordinates as one
 * string, the latest weather values and the located marker. The static locationType, by contrast,
 * belongs to the class and not to any saved city.
 */
package com.elvitro.zqtq.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A saved city. type 1001 is the located city, 1002 a scenic spot; location is "isLocation" or
 * "noLocation"; locationLatLng is "latitude:longitude".
 */
public class CityManage extends LitePalSupport {

    /** Type of the page loaded last; 1002 is a scenic spot. */
    private static int locationType;

    /**
     * 1001 marks the located city and 1002 a scenic spot; the default 0 matches neither.
     */
    private int type;
    private String spot;
    private String code;
    /**
     * sunrise and sunset have getters only; nothing in this class sets them.
     */
    private String sunrise;
    private String sunset;
    private String cityName;
    private String showCityName;
    private String provinces;
    private String cityCode;
    private String street;
    /**
     * Splitting at the colon recovers the pair, latitude first.
     */
    private String locationLatLng;
    private String weatherImage;
    /**
     * Kept as strings; nothing here checks that they are numeric.
     */
    private String tempHigh;
    private String tempLow;
    private String weatherType;
    /**
     * Holds one of two fixed strings rather than a boolean, so a misspelled value matches neither
     * state.
     */
    private String location;

    /**
     * Returns 0 until a page calls setLocationType.
     */
    public static int getLocationType() {
        return locationType;
    }

    public static void setLocationType(int locationType) {
        CityManage.locationType = locationType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSpot() {
        return spot;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getShowCityName() {
        return showCityName;
    }

    public void setShowCityName(String showCityName) {
        this.showCityName = showCityName;
    }

    public String getProvinces() {
        return provinces;
    }

    public void setProvinces(String provinces) {
        this.provinces = provinces;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getLocationLatLng() {
        return locationLatLng;
    }

    public void setLocationLatLng(String locationLatLng) {
        this.locationLatLng = locationLatLng;
    }

    public String getWeatherImage() {
        return weatherImage;
    }

    public void setWeatherImage(String weatherImage) {
        this.weatherImage = weatherImage;
    }

    public String getTempHigh() {
        return tempHigh;
    }

    public void setTempHigh(String tempHigh) {
        this.tempHigh = tempHigh;
    }

    public String getTempLow() {
        return tempLow;
    }

    public void setTempLow(String tempLow) {
        this.tempLow = tempLow;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
