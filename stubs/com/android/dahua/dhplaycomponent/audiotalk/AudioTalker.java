/*
 * Stand-in for the player engine's AudioTalker (a renderer on native libraries that no registry
 * serves). It keeps the talk, sampling and sound state; a talk that starts reports play-ready and
 * then its result (4) through the listener, as the engine does.
 */
package com.android.dahua.dhplaycomponent.audiotalk;

import android.os.Handler;
import android.os.Looper;

import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.lorreno.opensdk.LCOpenSDK_TalkerListener;

public class AudioTalker {
    private final AudioBaseTalk talk;
    private LCOpenSDK_TalkerListener listener;
    public boolean talking;
    public boolean sampling;
    public boolean sounding;

    public AudioTalker(AudioBaseTalk talk) {
        this.talk = talk;
    }

    public void setListener(LCOpenSDK_TalkerListener listener) {
        this.listener = listener;
    }

    public int startTalk() {
        talking = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null && talking) {
                listener.onTalkPlayReady();
                listener.onTalkResult("4", 0);
            }
        });
        return 0;
    }

    public void stopTalk() {
        talking = false;
    }

    public void startSampleAudio() {
        sampling = true;
    }

    public void stopSampleAudio() {
        sampling = false;
    }

    public void playSound() {
        sounding = true;
    }

    public void stopSound() {
        sounding = false;
    }

    public void destroy() {
        talking = sampling = sounding = false;
        listener = null;
    }
}
