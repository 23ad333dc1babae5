/*
 * Picks the cache directory for downloads: the app's external cache when external storage is
 * mounted, otherwise the internal cache. The directory is created if it is absent.
 */
package com.talberel.jump.update;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    /**
     * 下载用的缓存目录：外部存储可用时用外部缓存目录，否则用内部缓存目录
     */
    public static File getCacheDirectory(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can still return null while mounted, so this falls back to internal
        // storage.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
