/*
 * Callback contract that reports whether a connection attempt succeeded.
 */
package com.talberel.bluetooth.unlock;

public interface ConnectBack {
    public void connectSuccess(boolean isSuccess);


}
