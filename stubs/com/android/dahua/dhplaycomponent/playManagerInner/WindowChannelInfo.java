/*
 * Stand-in for the player engine's window state (a renderer on native libraries that no registry
 * serves): the camera a window holds and whether it plays.
 */
package com.android.dahua.dhplaycomponent.playManagerInner;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class WindowChannelInfo {
    public Camera camera;
    public boolean playing;

    public WindowChannelInfo(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }
}
