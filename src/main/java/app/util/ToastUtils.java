/*
 * Shows a short toast, or does nothing if the context is null.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /** A short toast; nothing when the screen is already gone (null context). */
    public static void show(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
