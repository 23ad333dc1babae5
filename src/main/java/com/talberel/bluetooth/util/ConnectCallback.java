/*
 * Single-method callback that reports whether a connection attempt succeeded.
 */
package com.talberel.bluetooth.util;

public interface ConnectCallback {

    public void connect(boolean isSuccess);


}
