/*
 * Stand-in for the player engine's cloud playback camera (a renderer on native libraries that no
 * registry serves): holds its parameters.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class CloudPBCamera extends Camera {
    public CloudPBCameraParam param;

    public CloudPBCamera(CloudPBCameraParam param) {
        this.param = param;
        this.className = "CloudPBCamera";
    }

    public CloudPBCameraParam getCameraParam() {
        return param;
    }

    @Override
    public boolean isPlayback() {
        return true;
    }
}
