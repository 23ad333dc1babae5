/*
 * Single-method callback that delivers a key to its listener as a String.
 */
package com.talberel.bluetooth.util;

public interface SecretKeyCallback {

    public void onKeyReturn(String key);


}
