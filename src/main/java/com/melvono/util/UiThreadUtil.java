/*
 * Posts work to the main thread through one shared Handler on the main looper. Work is always
 * queued rather than run inline, optionally after a delay.
 */
package com.melvono.util;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtil {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        sHandler.post(runnable);
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }
}
