/*
 * Stand-in for the player engine's HttpRTCamera (a renderer on native libraries that no registry
 * serves): a camera that keeps its parameters.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class HttpRTCamera extends Camera {
    public HttpRTCameraParam param;

    public HttpRTCamera(HttpRTCameraParam param) {
        this.param = param;
        this.className = "HttpRTCamera";
    }

    @Override
    public boolean isPlayback() {
        return false;
    }
}
