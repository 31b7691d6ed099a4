/*
 * Formats the current time and measures the time between two stamps, both as text in fixed
 * patterns with the China locale.
 */
package app.ad;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps of the ad switch, as text.
 */
public class TimeStampCodec {

    public static final String SHOW_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String AD_TYPE_FORMAT = "yyyy-MM-dd";

    public static String formatNow(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /**
     * The time from earlier to now, both in SHOW_TIME_FORMAT, in whole seconds, minutes, hours and
     * days: [3] is the number of full days that have passed. An unreadable stamp counts as no time.
     */
    public static int[] difference(String now, String earlier) {
        // A new formatter on each call, since SimpleDateFormat keeps parse state and is not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(SHOW_TIME_FORMAT, Locale.CHINA);
        long millis;
        try {
            // If now is before earlier, the difference and all four values come out negative.
            millis = format.parse(now).getTime() - format.parse(earlier).getTime();
        } catch (ParseException e) {
            millis = 0;
        }
        long seconds = millis / 1000;
        // Each unit truncates on its own: 90061 seconds give {90061, 1501, 25, 1}.
        return new int[]{(int) seconds, (int) (seconds / 60), (int) (seconds / 3600), (int) (seconds / 86400)};
    }
}
