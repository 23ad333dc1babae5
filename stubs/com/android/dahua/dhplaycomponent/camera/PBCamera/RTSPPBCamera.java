/*
 * Stand-in for the player engine's RTSP playback camera (a renderer on native libraries that no
 * registry serves): holds its parameters.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class RTSPPBCamera extends Camera {
    public RTSPPBCameraParam param;

    public RTSPPBCamera(RTSPPBCameraParam param) {
        this.param = param;
        this.className = "RTSPPBCamera";
    }

    public RTSPPBCameraParam getCameraParam() {
        return param;
    }

    @Override
    public boolean isPlayback() {
        return true;
    }
}
