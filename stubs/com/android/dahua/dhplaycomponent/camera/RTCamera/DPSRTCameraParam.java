/*
 * Stand-in for the player engine's platform live-camera parameters (a renderer on native libraries
 * that no registry serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.RealInfo;

public class DPSRTCameraParam implements java.io.Serializable {
    public String cameraID;
    public String dpHandle;
    public boolean encrypt;
    public String psk;
    public RealInfo realInfo;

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

    public RealInfo getRealInfo() {
        return realInfo;
    }

    public void setRealInfo(RealInfo realInfo) {
        this.realInfo = realInfo;
    }
}
