/*
 * Holds ad position id arrays and static switches, and decides whether ads may appear. A true
 * OPEN_AD preference forces ads on. Otherwise the time stored under SHOW_TIME_ZQTQ on the first
 * check is compared with now, and the disabled flag can veto the result.
 */
package app.ad;

import android.content.Context;

public class AdSwitch {

    public static final String[] csjIds = {"YOUR_CSJ_CODE_ID"};

    public static final String[] gdtIds = {"YOUR_GDT_FEED_POS_ID", "YOUR_GDT_FEED_POS_ID", "YOUR_GDT_FEED_POS_ID"};

    public static final String[] altIds = {"YOUR_ALT_CODE_ID_1", "YOUR_ALT_CODE_ID_2"};

    public static boolean adOpened;

    public static int platform;

    public static int platformGdt;

    public static final String[] csjFeedIds = {"YOUR_CSJ_FEED_CODE_ID_1", "YOUR_CSJ_FEED_CODE_ID_2"};

    public static boolean disabled = false;

    /**
     * Formats the current time in SHOW_TIME_FORMAT and asks TimeStampCodec.difference to compare
     * it with the stored time. It allows ads only when the fourth element of the result is
     * positive.
     */
    private static boolean shouldShowByTime(String showTime) {
        String currentTime = TimeStampCodec.formatNow(TimeStampCodec.SHOW_TIME_FORMAT);

        int[] arr = TimeStampCodec.difference(currentTime, showTime);
        Logger.log("Difference", arr[3] + "  " + showTime);
        return arr[3] > 0;
    }

    /**
     * Reads preferences on each call, and also stores the time on the first call, so the first
     * call compares the current moment with itself.
     */
    public static boolean shouldShowAd(Context context) {
        adOpened = Prefs.getBoolean(context, "OPEN_AD", false);
        if (adOpened)
            return true;
        String showTime = Prefs.getString(context, "SHOW_TIME_ZQTQ", null);


        if (showTime == null) {
            // first launch: remember the current time as the reference point
            showTime = TimeStampCodec.formatNow(TimeStampCodec.SHOW_TIME_FORMAT);
            Prefs.putString(context, "SHOW_TIME_ZQTQ", showTime);
        }

        // disabled blocks the time-based path only; a true OPEN_AD has already returned true
        // above.
        return shouldShowByTime(showTime) && !disabled;
    }

    /**
     * Writes the count under key OPEN_AD5, and any failure is ignored.
     */
    public static void saveAdCounter(Context context, int count) {
        try {

            Prefs.putInt(context, "OPEN_AD5", count);
        } catch (Exception ignored) {
        }
    }
}
