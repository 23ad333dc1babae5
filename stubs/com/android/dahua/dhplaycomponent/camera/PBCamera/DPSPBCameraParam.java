/*
 * Stand-in for the player engine's platform playback-camera parameters (a renderer on native
 * libraries that no registry serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.PlayBackInfo;

/**
 * Keeps platform playback settings in public fields with plain getters and setters; playBackInfo
 * is stored by reference, not copied.
 */
public class DPSPBCameraParam implements java.io.Serializable {
    public String cameraID;
    public String dpHandle;
    public boolean encrypt;
    public String psk;
    public PlayBackInfo playBackInfo;

    public String getCameraID() {
        return cameraID;
    }

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    public String getDpHandle() {
        return dpHandle;
    }

    public void setDpHandle(String dpHandle) {
        this.dpHandle = dpHandle;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public String getPsk() {
        return psk;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public PlayBackInfo getPlayBackInfo() {
        return playBackInfo;
    }

    public void setPlayBackInfo(PlayBackInfo playBackInfo) {
        this.playBackInfo = playBackInfo;
    }
}
