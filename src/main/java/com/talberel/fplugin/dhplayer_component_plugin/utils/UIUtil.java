/*
 * Runs work on the main thread. On that thread the runnable has already finished when
 * runOnUIThread returns; from any other thread it is queued on a shared main-looper Handler.
 */
package com.talberel.fplugin.dhplayer_component_plugin.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行：已在主线程时立即执行，否则投递到主线程。
 */
public class UIUtil {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }
}
