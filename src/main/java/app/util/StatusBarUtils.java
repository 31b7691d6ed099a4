/*
 * Sets the status bar's colour and icon shade and measures its height. setLightMode lets the page
 * draw under a transparent bar. fitStatusBarHeight then pads a title bar down by the bar's height
 * so its content stays visible. setStatusBarColor instead gives a solid bar and replaces those
 * layout flags.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Status bar: pages draw under a transparent bar; light mode gives it dark icons for white pages.
 */
public class StatusBarUtils {

    public static void setLightMode(Activity activity, boolean light) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        // These flags let the content extend under the status bar while keeping insets stable.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // The dark-icon flag exists only from API 23 (M); on older devices the icons stay light.
        if (light && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** A solid bar of the colour resource, with dark icons when light. */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean light) {
        Window window = activity.getWindow();
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Replaces every system UI flag, so the fullscreen layout flags of an earlier
            // setLightMode are cleared.
            window.getDecorView().setSystemUiVisibility(light ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimen by name, and returns 0 when it is absent.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Moves a title bar's content below the status bar. */
    public static void fitStatusBarHeight(ViewGroup titleBar, Activity activity) {
        int height = getStatusBarHeight(activity);
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        // Only a fixed height grows. MATCH_PARENT and WRAP_CONTENT are negative and are skipped.
        // For example, a 48 px bar under a 24 px status bar becomes 72 px with 24 px more top
        // padding. Calling this twice adds the height twice.
        if (params.height > 0) {
            params.height += height;
        }
    }
}
