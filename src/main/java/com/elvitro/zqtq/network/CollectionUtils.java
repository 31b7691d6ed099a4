/*
 * Holds two null-tolerant helpers: an emptiness test and an AQI parser.
 */
package com.elvitro.zqtq.network;

import java.util.Collection;

public class CollectionUtils {

    /** null counts as empty. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** An AQI reading as a number; a reading that is no whole number gives 0. */
    public static int parseAirIndex(String air) {
        try {
            // Surrounding spaces are trimmed; "85.5" or null give 0.
            return Integer.parseInt(air.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
