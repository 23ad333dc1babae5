/*
 * Checked exception carrying an integer error code, which getBLEMessage wraps in a BleMessage for
 * listeners. MD5Utils.getMD5Key throws it with EXCEPTION_PARAMS_ERROR, and
 * UnpackRevDataUtil.decriptAndUnpack throws it with ERROR_DATA.
 */
package com.velvara.technology.bluetooth.exception;

import com.velvara.technology.bluetooth.BleMessage;

public class BLEException extends Exception{
    public static final int EXCEPTION_LOCK_EXIT_REASON_TIME_OUT = 4;
    public static final int EXCEPTION_LOCK_EXIT_REASON_EXIT_BUTTON = 5;
    public static final int EXCEPTION_PARAMS_ERROR = 1001;

    public static final int ERROR_CMD = 0x01;
    public static final int ERROR_DATA = 0x02;
    public static final int ERROR_LOCK_EXCEPTION = 0x03;

    public int errorCode;

    public BLEException(int errorCode) {
        this.errorCode = errorCode;
    }
    public BleMessage getBLEMessage(){
        return new BleMessage(errorCode);
    }
}
