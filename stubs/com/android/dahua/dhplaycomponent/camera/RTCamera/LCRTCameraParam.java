/*
 * Stand-in for the player engine's open-platform live-camera parameters (a renderer on native
 * libraries that no registry serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.LCBaseCameraParam;

public class LCRTCameraParam extends LCBaseCameraParam {
    public int bateMode;

    public int getBateMode() {
        return bateMode;
    }

    public void setBateMode(int bateMode) {
        this.bateMode = bateMode;
    }
}
