/*
 * Stand-in for the player engine's platform playback camera (a renderer on native libraries that no
 * registry serves): holds its parameters.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class DPSPBCamera extends Camera {
    public DPSPBCameraParam param;

    public DPSPBCamera(DPSPBCameraParam param) {
        this.param = param;
        this.className = "DPSPBCamera";
    }

    public DPSPBCameraParam getCameraParam() {
        return param;
    }

    @Override
    public boolean isPlayback() {
        return true;
    }
}
