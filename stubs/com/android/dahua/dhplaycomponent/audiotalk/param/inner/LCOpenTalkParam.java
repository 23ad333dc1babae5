/*
 * Stand-in for the player engine's open-platform talk parameters (a renderer on native libraries
 * that no registry serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param.inner;

public class LCOpenTalkParam implements java.io.Serializable {
    public String deviceID;
    public String token;
    public String encryptKey;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }
}
