/*
 * Stand-in for the player engine's open-platform playback camera (a renderer on native libraries
 * that no registry serves): holds its parameters.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class LCPBCamera extends Camera {
    public LCPBCameraParam param;

    public LCPBCamera(LCPBCameraParam param) {
        this.param = param;
        this.className = "LCPBCamera";
    }

    public LCPBCameraParam getCameraParam() {
        return param;
    }

    @Override
    public boolean isPlayback() {
        return true;
    }
}
