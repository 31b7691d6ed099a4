/*
 * Trims a wind text to the part before 转: "东北风3级转北风" gives "东北风3级", while a leading 转 keeps the
 * whole text.
 */
package com.elvitro.zqtq.utils;

public class WindUtils {

    /** A wind text for the page: only its current part, before any change ("转"). */
    public static String format(String wind) {
        if (wind == null) return null;
        int change = wind.indexOf('转');
        return (change > 0 ? wind.substring(0, change) : wind).trim();
    }
}
