/*
 * Reads the window layout flags of an activity's current window.
 */
package app.util;

import android.app.Activity;

public class ViewReleaser {

    /** The window flags the screen was opened with. */
    public static int getScreenFlag(Activity activity) {
        return activity.getWindow().getAttributes().flags;
    }
}
