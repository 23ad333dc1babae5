/*
 * Stand-in for the player engine's play listener (a renderer on native libraries that no registry
 * serves): the engine stand-in calls these as the player would.
 */
package com.android.dahua.dhplaycomponent;

import com.android.dahua.dhplaycomponent.common.PlayStatusType;

public class IMediaPlayListener {
    public void onPlayStatusCallback(int winIndex, PlayStatusType type, int code) {
    }

    public void onResolutionChanged(int winIndex, int width, int height) {
    }

    /** Playback position, in seconds. */
    public void onPlayTime(int winIndex, long time) {
    }

    /** The playback range, in seconds. */
    public void onFileTime(int winIndex, long beginTime, long endTime) {
    }

    /** Stream bytes received since the last call. */
    public void onReceiveData(int winIndex, int length) {
    }
}
