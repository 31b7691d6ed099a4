/*
 * Turns raw forecast strings into display values: AQI readings into level names, colours and icons
 * through one shared bucket function, wind texts into short parts, and warning levels into icons.
 * The static dayNight is set by updateDayNight and read by getDayNight and
 * WeatherImageMapper.getBackgroundRes. It therefore holds day (0) until that update first runs.
 */
package com.elvitro.zqtq.manager;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvitro.zqtq.R;

import java.util.Calendar;

/**
 * Texts, colours and icons for air quality, wind and warnings, and the day/night state.
 */
public class WeatherFormatUtils {

    /**
     * The three tables are indexed by the same level 0 to 5 from level(), so their orders must
     * stay aligned.
     */
    private static final String[] AIR_LEVELS = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
    private static final int[] AIR_COLORS = {0xFF00C853, 0xFFFFC107, 0xFFFF9800, 0xFFF44336, 0xFF9C27B0, 0xFF7E0023};
    private static final int[] AIR_ICONS = {R.drawable.air_1, R.drawable.air_2, R.drawable.air_3, R.drawable.air_4,
            R.drawable.air_5, R.drawable.air_6};

    /** 0 day, 1 night. */
    public static int dayNight;

    /** "星期三" to "周三". */
    public static String formatWeek(Context context, String week) {
        return week == null ? "" : week.replace("星期", "周");
    }

    /**
     * A wind list's text, "[东北风, 3级]", as its parts without "风": {"东北", "3级"}; null for
     * an empty text.
     */
    public static String[] splitWind(String wind) {
        // A null or bracket-only text ends here with null; a lone 风 part becomes an empty string.
        String text = wind == null ? "" : wind.replace("[", "").replace("]", "").trim();
        if (text.isEmpty()) return null;
        String[] parts = text.split("\\s*,\\s*");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].endsWith("风")) parts[i] = parts[i].substring(0, parts[i].length() - 1);
        }
        return parts;
    }

    public static String windLevel(String level) {
        return " " + formatWindSpeed(level);
    }

    /** A wind force as "3级"; a text that has its "级" already stays as it is. */
    public static String formatWindSpeed(String speed) {
        if (speed == null) return "";
        return speed.endsWith("级") ? speed : speed + "级";
    }

    /** Night between sunset and sunrise ("HH:mm"); without them, between 18:00 and 6:00. */
    public static void updateDayNight(String sunrise, String sunset) {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int rise = toMinutes(sunrise, 6 * 60);
        int set = toMinutes(sunset, 18 * 60);
        // Example: sunrise 05:30 is 330 and sunset 19:10 is 1150, so at 20:00 (1200) the test
        // fails and dayNight is 1. Sunrise itself counts as day, sunset as night.
        dayNight = minutes >= rise && minutes < set ? 0 : 1;
    }

    private static int toMinutes(String time, int fallback) {
        try {
            String[] parts = time.split(":");
            // A null time, a text without a colon or a non-number throws and falls back; anything
            // after a second colon is ignored.
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    public static int getDayNight() {
        return dayNight;
    }

    private static int level(float aqi) {
        // Upper bounds are inclusive: 50 is 优 (0), 120 is 轻度污染 (2), anything above 300 is 5, and
        // negative values land in 0.
        return aqi <= 50 ? 0 : aqi <= 100 ? 1 : aqi <= 150 ? 2 : aqi <= 200 ? 3 : aqi <= 300 ? 4 : 5;
    }

    private static float parse(String aqi) {
        try {
            return Float.parseFloat(aqi.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getAirLevel(float aqi) {
        return AIR_LEVELS[level(aqi)];
    }

    /** The level's icon; an unreadable reading counts as 0. */
    public static int getAirIcon(String aqi) {
        return AIR_ICONS[level(parse(aqi))];
    }

    /** The level's colour value. */
    public static int getAqiColor(String aqi) {
        return AIR_COLORS[level(parse(aqi))];
    }

    public static void showAirQuality(TextView view, int aqi) {
        view.setText(getAirLevel(aqi));
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(AIR_COLORS[level(aqi)]);
    }

    /** The warning's colour word: 蓝色, 黄色, 橙色 or 红色. */
    public static void setAlarmIcon(ImageView view, String level) {
        String color = String.valueOf(level);
        // Red is checked first, so a text naming two colours gets the higher one. A null level
        // becomes "null" and, like any text without a colour word, gets the blue icon.
        view.setImageResource(color.contains("红") ? R.drawable.alarm_red : color.contains("橙") ? R.drawable.alarm_orange
                : color.contains("黄") ? R.drawable.alarm_yellow : R.drawable.alarm_blue);
    }

    /** The dot before a wind direction; the orange one is kept for no data. */
    public static int getWindIcon(String wind) {
        return R.drawable.shape_round_green;
    }
}
