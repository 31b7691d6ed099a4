/*
 * init writes the channel name to the log under the AnalyticsUtils tag and does nothing else.
 */
package tools;

import android.app.Application;

import app.util.LogUtils;

/**
 * Usage statistics. No analytics service is reachable from this build, so init records the channel
 * in the log only.
 */
public class AnalyticsUtils {

    public static void init(Application application, String channel) {
        LogUtils.logTagged("AnalyticsUtils", "channel " + channel);
    }
}
