/*
 * Single-method callback reporting whether an open-door command succeeded.
 */
package com.talberel.bluetooth.util;

public interface OpenDoorCallback {

    public void onOpenResult(boolean isSuccess);


}
