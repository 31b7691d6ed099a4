/*
 * Sends every message to the Android log at error priority under the given tag.
 */
package app.ad;

import android.util.Log;

public class Logger {
    public static void log(String tag, String text) {
        Log.e(tag, text);
    }

}
