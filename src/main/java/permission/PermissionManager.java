/*
 * Wraps EasyPermissions.requestPermissions with a fixed request code. It also holds a grant
 * callback and a notified flag for the calling screen to set and read.
 */
package permission;

import android.Manifest;
import android.app.Activity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The location screen's permission request, through EasyPermissions; the screen calls the
 * callback once every permission is granted.
 */
public class PermissionManager {

    /**
     * Fine and coarse location, requested together.
     */
    public static String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The screen must pass the result for this same code back to EasyPermissions for the request
     * to be matched.
     */
    private static final int REQUEST_CODE = 1002;
    private PermissionGrantCallback callback;
    /**
     * Only stored here; nothing in this class reads it.
     */
    private boolean notified;

    public interface PermissionGrantCallback {
        void onGranted();
    }

    public void setCallback(PermissionGrantCallback callback) {
        this.callback = callback;
    }

    public PermissionGrantCallback getCallback() {
        return callback;
    }

    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    /**
     * EasyPermissions shows the rationale text when it needs to explain the request before asking
     * again.
     */
    public void requestPermissions(Activity activity, String rationale, String[] perms) {
        EasyPermissions.requestPermissions(activity, rationale, REQUEST_CODE, perms);
    }
}
