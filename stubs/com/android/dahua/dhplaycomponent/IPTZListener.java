/*
 * Stand-in for the player engine's PTZ listener (a renderer on native libraries that no
 * registry serves).
 */
package com.android.dahua.dhplaycomponent;

import com.android.dahua.dhplaycomponent.common.PtzOperation;
import com.android.dahua.dhplaycomponent.common.PtzZoomState;

public interface IPTZListener {
    void onPTZControl(int winIndex, PtzOperation operation, boolean isStart, boolean isSync);

    void onPTZZooming(int winIndex, float scale, PtzOperation operation, PtzZoomState state);
}
