/*
 * Counting begins only when register is called, so only starts and stops seen after that change
 * the count. The listener fires when the count moves from 0 to 1 and when it moves from 1 to 0.
 */
package com.talberel.communitycloud;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells the app going to the foreground (first activity started) and to the background (last
 * activity stopped) from the count of started activities.
 */
public class AppFrontBackHelper {

    /**
     * Set by register; each notification checks it for null before calling it.
     */
    private OnAppStatusListener mOnAppStatusListener;
    /**
     * The number of activities that have started and not yet stopped.
     */
    private int mActivityStartCount = 0;

    public void register(Application application, OnAppStatusListener listener) {
        mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Moving between two activities does not fire the listener. The new activity starts
            // before the old one stops, so the count goes 1 → 2 → 1.
            mActivityStartCount++;
            if (mActivityStartCount == 1 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onFront();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mActivityStartCount--;
            // Only a drop to exactly 0 reports background. A configuration change stops the old
            // activity before the new one starts, so it can report background and then foreground.
            if (mActivityStartCount == 0 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onBack();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
