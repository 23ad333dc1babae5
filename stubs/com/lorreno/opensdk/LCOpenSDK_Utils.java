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

    public static int decryptPic(byte[] data, int length, String key1, String key2, String key3, String key4,
                                 byte[] out, int[] outLength) {
        int copied = Math.min(length, out.length);
        System.arraycopy(data, 0, out, 0, copied);
        outLength[0] = copied;
        return 0;
    }
}
