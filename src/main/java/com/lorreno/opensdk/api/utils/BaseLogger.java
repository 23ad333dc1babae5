/*
 * Sends debug, info and error lines to Android's Log under one shared tag, so all client output
 * can be filtered together.
 */
package com.lorreno.opensdk.api.utils;

import android.util.Log;

/**
 * 开放平台客户端日志
 */
public class BaseLogger {
    public static final String TAG = "LCOpenApiClient";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
