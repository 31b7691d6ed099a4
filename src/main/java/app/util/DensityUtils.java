package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.elvitro.zqtq.LRTQApplication;

/**
 * Pixel and density helpers. getDimension uses the application's context instead of one passed in.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Truncates where dpToPxRounded rounds: 5 dp at density 2.75 is 13.75, so 13 px here and
        // 14 px there.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPxRounded(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A dimension resource in pixels. */
    public static float getDimension(int dimenRes) {
        // Needs LRTQApplication.onCreate to have run, since the context comes from it.
        return LRTQApplication.getContext().getResources().getDimension(dimenRes);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
