/*
 * Stand-in for the player engine's window state (a renderer on native libraries that no registry
 * serves): the camera a window holds and what the engine stand-in does with it.
 */
package com.android.dahua.dhplaycomponent.playManagerInner;

import android.graphics.Bitmap;

import com.android.dahua.dhplaycomponent.audiotalk.AudioTalker;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class WindowChannelInfo {
    public Camera camera;
    public boolean playing;
    public boolean played;
    public boolean paused;
    public boolean audio;
    public boolean needOpenAudio;
    public AudioTalker talker;
    public boolean talking;
    public String[] recordPaths;
    public long recordStart;
    public boolean ptz;
    public boolean electronZoom;
    public boolean sitPosition;
    public float speed = 1;
    /** Playback position and range, in seconds. */
    public long time;
    public long beginTime;
    public long endTime;
    public String toolbarText;
    public String toolbarExInfo;
    public int toolbarVisibility;
    public Bitmap image;

    public WindowChannelInfo(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }

    public Camera getCameraParam() {
        return camera;
    }
}
