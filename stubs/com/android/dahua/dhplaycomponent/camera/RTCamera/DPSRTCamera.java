/*
 * Stand-in for the player engine's platform live camera (a renderer on native libraries that no
 * registry serves): holds its parameters.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class DPSRTCamera extends Camera {
    public DPSRTCameraParam param;

    public DPSRTCamera(DPSRTCameraParam param) {
        this.param = param;
        this.className = "DPSRTCamera";
    }

    public DPSRTCameraParam getCameraParam() {
        return param;
    }

    @Override
    public boolean isPlayback() {
        return false;
    }
}
