/*
 * Stand-in for the player engine's local-file camera (a renderer on native libraries that no
 * registry serves): holds its parameters.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class FileCamera extends Camera {
    public FileCameraParam param;

    public FileCamera(FileCameraParam param) {
        this.param = param;
        this.className = "FileCamera";
    }

    public FileCameraParam getCameraParam() {
        return param;
    }

    @Override
    public boolean isPlayback() {
        return true;
    }
}
