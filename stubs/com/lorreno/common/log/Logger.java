/*
 * Stand-in for the open SDK's native logger (native pieces that no registry serves): keeps the level
 * and writes to Android's log.
 */
package com.lorreno.common.log;

import android.util.Log;

public class Logger {
    public static int level;

    public static void setLogLevel(int logLevel, String path) {
        level = logLevel;
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
