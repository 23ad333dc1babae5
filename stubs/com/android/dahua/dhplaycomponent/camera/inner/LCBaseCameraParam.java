/*
 * Stand-in for the player engine's open-platform camera parameters (a renderer on native libraries
 * that no registry serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.camera.inner;

public class LCBaseCameraParam implements java.io.Serializable {
    public String deviceID;
    public String token;
    public String encryptKey;
    public int channelID;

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

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }
}
