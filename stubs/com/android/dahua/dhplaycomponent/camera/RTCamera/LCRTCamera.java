/*
 * Stand-in for the player engine's open-platform live camera (a renderer on native libraries that
 * no registry serves): holds its parameters.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class LCRTCamera extends Camera {
    public LCRTCameraParam param;

    public LCRTCamera(LCRTCameraParam param) {
        this.param = param;
        this.className = "LCRTCamera";
    }

    public LCRTCameraParam getCameraParam() {
        return param;
    }

    @Override
    public boolean isPlayback() {
        return false;
    }
}
