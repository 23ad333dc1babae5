package com.talberel.communitycloud;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps only a weak reference to the current Activity, so getCurrentActivity returns null if
 * nothing was set or the activity has been collected.
 */
public  class MyActivityManager {

    public static PushActivityManager mInstance = new PushActivityManager();

    public WeakReference<Activity> mCurrentActivtyWeakRef;

    public static PushActivityManager getInstance() {
        return mInstance;
    }

    //获取当前Activity
    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (mCurrentActivtyWeakRef != null) {
            currentActivity = mCurrentActivtyWeakRef.get();
        }
        return currentActivity;
    }

    //保存当前Activity
    public void setCurrentActivty(Activity activty) {
        // Each call replaces the earlier reference, and passing null makes later lookups return
        // null.
        mCurrentActivtyWeakRef = new WeakReference<Activity>(activty);
    }
}
