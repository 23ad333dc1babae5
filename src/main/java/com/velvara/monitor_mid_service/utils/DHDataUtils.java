/*
 * Reads and writes the app-private preference file "dhdata".
 */
package com.velvara.monitor_mid_service.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DHDataUtils {
    private static final String SP_NAME = "dhdata";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void commitSharedPreference(Context context, String key, String value) {
        // commit writes synchronously, so the caller blocks until the value reaches disk, unlike
        // apply.
        getSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static void commitSharedPreference(Context context, String key, boolean value) {
        // This overload stores a boolean under the key, with the same synchronous commit.
        getSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
