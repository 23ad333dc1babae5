/*
 * Stand-in for the player engine's cloud live camera (a renderer on native libraries that no
 * registry serves): holds its parameters.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class CloudRTCamera extends Camera {
    public CloudRTCameraParam param;

    public CloudRTCamera(CloudRTCameraParam param) {
        this.param = param;
        this.className = "CloudRTCamera";
    }

    public CloudRTCameraParam getCameraParam() {
        return param;
    }

    @Override
    public boolean isPlayback() {
        return false;
    }
}
