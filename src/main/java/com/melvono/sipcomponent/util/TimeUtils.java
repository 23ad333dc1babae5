/*
 * Formats durations as text for display.
 */
package com.melvono.sipcomponent.util;

import java.util.Locale;

public class TimeUtils {

    /**
     * 秒数转文字，如 30 -> "30"
     */
    public static String getSecondTime(int seconds) {
        return String.valueOf(seconds);
    }

    /**
     * 毫秒转 "mm:ss"，不含小时
     */
    public static String getTimeWithoutHour(long millis) {
        // Minutes are not limited to 59, and leftover milliseconds are dropped. For example,
        // 3,725,999 ms becomes 3725 s, which prints as "62:05".
        long totalSeconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
