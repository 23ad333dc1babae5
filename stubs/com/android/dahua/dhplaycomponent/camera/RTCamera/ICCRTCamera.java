/*
 * Stand-in for the player engine's ICC live camera (a renderer on native libraries that no
 * registry serves).
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class ICCRTCamera extends Camera {
    @Override
    public boolean isPlayback() {
        return false;
    }
}
