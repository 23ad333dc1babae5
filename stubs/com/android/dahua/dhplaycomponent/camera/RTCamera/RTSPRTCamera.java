/*
 * Stand-in for the player engine's RTSPRTCamera (a renderer on native libraries that no registry
 * serves): a camera that keeps its parameters.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class RTSPRTCamera extends Camera {
    public RTSPRTCameraParam param;

    public RTSPRTCamera(RTSPRTCameraParam param) {
        this.param = param;
        this.className = "RTSPRTCamera";
    }

    @Override
    public boolean isPlayback() {
        return false;
    }
}
