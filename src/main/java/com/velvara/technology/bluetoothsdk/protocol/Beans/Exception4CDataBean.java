/*
 * Holds a single byte giving the reason an operation ended, to be matched against the
 * LOCK_EXIT_REASON constants.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

import com.velvara.technology.bluetooth.FieldSort;
import com.velvara.technology.bluetooth.bean.BaseDataBean;

public class Exception4CDataBean extends BaseDataBean {
    @FieldSort(order = 0)
    public byte btExitReason;
    public static final int LOCK_EXIT_REASON_BUTTON = 0;       //按键终止
    public static final int LOCK_EXIT_REASON_TIME_OUT = 1;     //超时自动终止

    public int getBtExitReason() {
        // The byte is widened with its sign, so raw values 0 and 1 map straight onto the
        // constants.
        return btExitReason;
    }
}
