package com.talberel.communitycloud;

/**
 * The current-activity holder that MyActivityManager hands out; isMainActivity is true while
 * MainActivity is alive.
 */
public class PushActivityManager extends MyActivityManager {

    public static boolean isMainActivity = false;
}
