/*
 * Stand-in for the open SDK's native settings (native pieces that no registry serves): keeps the
 * log levels and the save-stream flag it is given.
 */
package com.lorreno.opensdk;

public class LCOpenSDK_Utils {
    public static int playsdkLogLevel;
    public static int mobileLogLevel;
    public static boolean saveStreamFlag;

    public static void setPlaysdkLogLevel(int level) {
        playsdkLogLevel = level;
    }

    public static void setMobileLogLevel(int level, String path) {
        mobileLogLevel = level;
    }

    public static void setSaveStreamFlag(boolean flag) {
        saveStreamFlag = flag;
    }
}
