/*
 * Holds one WeatherFragment and, when LocationPermissionManager starts a permission request for
 * it, calls that fragment's requestRefresh.
 */
package com.elvitro.zqtq.fragment;

/**
 * Ties a permission request to its page: the page reloads on a later resume that finds the
 * permission granted.
 */
public class LocationPermissionCallback {

    private final WeatherFragment fragment;

    public LocationPermissionCallback(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    public void onRequested() {
        fragment.requestRefresh();
    }
}
