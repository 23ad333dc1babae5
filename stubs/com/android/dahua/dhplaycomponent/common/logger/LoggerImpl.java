/*
 * Stand-in for the player engine's logger (a renderer on native libraries that no
 * registry serves): writes to Android's log, tag DHPlayer
 */
package com.android.dahua.dhplaycomponent.common.logger;

import android.util.Log;

public class LoggerImpl implements ILogger {
    public static final String TAG = "DHPlayer";

    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    public void info(String message) {
        Log.i(TAG, message);
    }

    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public void warn(String message) {
        Log.w(TAG, message);
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void debug(String message) {
        Log.d(TAG, message);
    }

    public void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    public void error(String message) {
        Log.e(TAG, message);
    }
}
