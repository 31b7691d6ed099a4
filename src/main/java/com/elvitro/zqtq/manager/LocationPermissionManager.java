/*
 * Checks and requests fine and coarse location together through EasyPermissions, with REQUEST_CODE
 * tagging the request.
 */
package com.elvitro.zqtq.manager;

import android.Manifest;
import android.app.Activity;

import com.elvitro.zqtq.fragment.LocationPermissionCallback;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The location permission of the weather pages.
 */
public class LocationPermissionManager {

    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final int REQUEST_CODE = 1001;

    public static boolean hasPermission(Activity activity) {
        // A null activity reads as not granted.
        return activity != null && EasyPermissions.hasPermissions(activity, PERMISSIONS);
    }

    /** Asks for the permission; the callback hears when it is granted. */
    public static void requestPermission(Activity activity, LocationPermissionCallback callback) {
        if (activity == null) return;
        // The callback runs before the request dialog is raised, not after the user answers, and
        // it must not be null.
        callback.onRequested();
        EasyPermissions.requestPermissions(activity, "获取天气预报数据，需要授权定位权限", REQUEST_CODE, PERMISSIONS);
    }
}
