/*
 * Stand-in for the player engine's cloud-base live camera (a renderer on native libraries that no
 * registry serves): holds its parameters.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class CloudBaseRTCamera extends Camera {
    public CloudBaseRTCameraParam param;

    public CloudBaseRTCamera(CloudBaseRTCameraParam param) {
        this.param = param;
        this.className = "CloudBaseRTCamera";
    }

    public CloudBaseRTCameraParam getCameraParam() {
        return param;
    }

    @Override
    public boolean isPlayback() {
        return false;
    }
}
