/*
 * Sends debug messages to logcat at error level.
 */
package app.util;

import android.util.Log;

/**
 * Debug logging, at error level like the ad layer's Logger.
 */
public class LogUtils {

    public static void logTagged(String tag, String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String msg) {
        logTagged("LogUtils", msg);
    }
}
