/*
 * Reports whether the app may show UI while in the background. One manufacturer gets a
 * vendor-specific AppOps query, and every other device gets the overlay-permission check.
 */
package com.talberel.communitycloud.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.lang.reflect.Method;

public class PopBackgroundPermissionUtilJava {

    // MIUI的“后台弹出界面”权限
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    /**
     * 是否有后台弹出界面权限：小米查 AppOps 10021，其他机型看悬浮窗权限
     */
    public static boolean hasPopupBackgroundPermission(Context context) {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            try {
                AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // The int-op checkOpNoThrow(int, int, String) is reached through reflection. If
                // the lookup or the call throws, the error is logged and the overlay check decides
                // instead.
                Method method = ops.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
                int result = (int) method.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.getPackageName());
                // Any mode other than MODE_ALLOWED counts as not granted.
                return result == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Settings.canDrawOverlays needs API level 23 or later.
        return Settings.canDrawOverlays(context);
    }
}
