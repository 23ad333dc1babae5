/*
 * Thin wrapper over android.util.Log. String.format runs only when arguments are given, so a
 * message containing "%" and no arguments is logged as is.
 */
package com.velvara.monitor_lib.utils;

import android.util.Log;

public class MonitorLog {

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, args.length == 0 ? format : String.format(format, args));
    }
}
