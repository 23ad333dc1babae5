/*
 * Wraps a single integer error code to pass along, and toString prints it for logs.
 */
package com.velvara.technology.bluetooth;

/**
 * 错误信息，携带 BLEException 的错误码。
 */
public class BleMessage {
    public int errorCode;

    public BleMessage(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "BleMessage{errorCode=" + errorCode + "}";
    }
}
