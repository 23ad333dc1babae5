/*
 * Fetches the TelephonyManager without letting an exception from the service lookup reach the
 * caller.
 */
package com.melvono.sipcomponent.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class BaseFun {

    /**
     * 获取TelephonyManager，取不到时返回null
     */
    public static TelephonyManager SafeGetTelephonyManager(Context context) {
        try {
            // The lookup itself can also give null when the service is unavailable, so callers
            // need a null check in both cases.
            return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
