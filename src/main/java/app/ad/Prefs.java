/*
 * Static helpers over one private SharedPreferences file named app_config. It is shared by the ad
 * switches, the first-run time and the per-slot dismiss flags, so key names must not clash.
 */
package app.ad;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    /**
     * The file is looked up again on each call rather than held in a field.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultVal) {
        return getPrefs(context).getString(key, defaultVal);
    }

    /**
     * commit writes synchronously on the calling thread and returns whether the write succeeded;
     * the same holds for putBoolean and putInt.
     */
    public static boolean putString(Context context, String key, String value) {
        return getPrefs(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultVal) {
        return getPrefs(context).getBoolean(key, defaultVal);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return getPrefs(context).edit().putBoolean(key, value).commit();
    }


    public static boolean putInt(Context context, String key, int value) {
        return getPrefs(context).edit().putInt(key, value).commit();
    }
}
