/*
 * Stand-in for the player engine's CommunityCloudRTCamera (a renderer on native libraries that no
 * registry serves): a camera that keeps its parameters.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class CommunityCloudRTCamera extends Camera {
    public CommunityCloudRTCameraParam param;

    public CommunityCloudRTCamera(CommunityCloudRTCameraParam param) {
        this.param = param;
        this.className = "CommunityCloudRTCamera";
    }

    public CommunityCloudRTCameraParam getCameraParam() {
        return param;
    }

    @Override
    public boolean isPlayback() {
        return false;
    }
}
