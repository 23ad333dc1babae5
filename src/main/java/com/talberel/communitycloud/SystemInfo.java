/*
 * Reports root by checking whether a file named su exists in any of a fixed list of directories,
 * stopping at the first match.
 */
package com.talberel.communitycloud;

import java.io.File;

public class SystemInfo {

    private static final String[] SU_PATHS = {"/system/bin/", "/system/xbin/", "/sbin/",
            "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"};

    //判断设备是否已root：常见目录下存在su
    public static boolean isRoot() {
        for (String path : SU_PATHS) {
            // Each directory entry ends with a slash, so plain concatenation forms the full path.
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
