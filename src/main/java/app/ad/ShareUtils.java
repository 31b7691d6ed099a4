/*
 * Builds a plain-text share intent that names the app and shows it through the system chooser.
 */
package app.ad;

import android.app.Activity;
import android.content.Intent;

import com.elvitro.zqtq.R;

public class ShareUtils {

    /** Opens Android's share sheet with a line about the app. */
    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "：实时天气、40天预报和空气质量，推荐你也试试。");
        // The chooser lets the user pick a target app each time, even if a default is set.
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
