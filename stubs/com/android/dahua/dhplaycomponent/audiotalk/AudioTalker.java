/*
 * Stand-in for the player engine's AudioTalker (a renderer on native libraries that no registry
 * serves). It keeps the talk, sampling and sound state; a talk that starts reports play-ready and
 * then its result through the listener, as the engine does: for an RTP-over-UDP talk the sessions
 * and local ports it opened (types 34712-34715), for others 4 (play ready).
 */
package com.android.dahua.dhplaycomponent.audiotalk;

import android.os.Handler;
import android.os.Looper;

import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.android.dahua.dhplaycomponent.audiotalk.param.RTPOUDPTalk;
import com.lorreno.opensdk.LCOpenSDK_TalkerListener;

public class AudioTalker {
    static final int LOCAL_RTP_PORT = 40100;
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
                if (talk instanceof RTPOUDPTalk) {
                    // the RTP sessions and local ports it opened: audio session, audio port,
                    // video session, video port (the audio port, the video one 2 above)
                    listener.onTalkResult("1", 34712);
                    listener.onTalkResult(String.valueOf(LOCAL_RTP_PORT), 34713);
                    listener.onTalkResult("2", 34714);
                    listener.onTalkResult(String.valueOf(LOCAL_RTP_PORT), 34715);
                } else {
                    listener.onTalkResult("4", 0);
                }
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
