/*
 * Stand-in for the player engine's cloud-base playback camera (a renderer on native libraries that
 * no registry serves): holds its parameters.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class CloudBasePBCamera extends Camera {
    public CloudBasePBParam param;
    public boolean enableLargePicAdjustment;

    public CloudBasePBCamera(CloudBasePBParam param) {
        this.param = param;
        this.className = "CloudBasePBCamera";
    }

    public void setEnableLargePicAdjustment(boolean enable) {
        enableLargePicAdjustment = enable;
    }

    @Override
    public boolean isPlayback() {
        return true;
    }
}
