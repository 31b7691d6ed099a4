/*
 * Reads and writes booleans and strings in the single private preferences file "weather_config".
 * Every key the app uses shares this one file.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, one file for every key (the default city among them).
 */
public class SpUtils {

    /**
     * Looked up by name on every call; Android caches the instance for each name.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("weather_config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates memory at once, so a get right after sees the value, and writes to disk in
        // the background.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
