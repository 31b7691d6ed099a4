package app.ad;

import android.util.Log;

public class Logger {
    /**
     * Every message is logged at error level, whatever its kind.
     */
    public static void log(String tad, String text) {
        Log.e(tad, text);
    }

}
