/*
 * Switches the speakerphone for a call, then later puts back the audio settings that were in place
 * before the first switch. toggleSpeaker saves the old state once and forces communication mode.
 * resumeSpeakerState writes that state back and clears the saved flag.
 */
package com.melvono.sipcomponent.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * 免提开关；第一次切换前记下原来的免提和音频模式，resumeSpeakerState 时恢复
 */
public class SpeakerUtil {

    private static final SpeakerUtil mInstance = new SpeakerUtil();
    private boolean mSaved = false;
    private boolean mOldSpeakerOn;
    private int mOldMode;

    public static SpeakerUtil getInstance() {
        return mInstance;
    }

    public void toggleSpeaker(Context context, boolean speakerOn) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only the first toggle after a restore records the state. Later toggles in the same call
        // therefore cannot overwrite the original values with in-call ones.
        if (!mSaved) {
            mOldSpeakerOn = audioManager.isSpeakerphoneOn();
            mOldMode = audioManager.getMode();
            mSaved = true;
        }
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(speakerOn);
    }

    public void resumeSpeakerState(Context context) {
        if (!mSaved) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(mOldSpeakerOn);
        audioManager.setMode(mOldMode);
        // Clearing the flag lets the next toggleSpeaker save fresh values.
        mSaved = false;
    }
}
