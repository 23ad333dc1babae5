/*
 * Plays short sounds through a SoundPool. SetRes loads raw resources under caller-chosen indexes,
 * onLoadComplete marks the pool ready, and playSound then starts a sound by index. stopSound stops
 * the stream last started, and clear tears the pool down. Calls must follow that order: playSound
 * refuses to play until some load has completed.
 */
package com.android.dahua.dhplaycomponent.playManagerInner;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.android.dahua.dhplaycomponent.common.logger.DHPlayerLog;

import java.util.HashMap;

/**
 * @Description: 声音播放工具类
 */
public class MusicTool implements SoundPool.OnLoadCompleteListener {
    public final Context father;

    public SoundPool soundPool;

    /**
     * Holds only the most recent sample id, so clear unloads just that one sample.
     */
    public int loadId = -1;

    public boolean loadComplete = false;

    public HashMap<Integer, Integer> soundMap;

    /**
     * Only the latest stream is remembered, so earlier overlapping streams cannot be stopped
     * individually.
     */
    public int streamId;

    public MusicTool(Context father) {
        this.father = father;
        // initSound only builds a pool when none exists, so it can also recreate one after clear.
        initSound();
    }

    public final void initSound() {
        if (soundPool == null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            // Up to 10 sounds can play at the same time.
            soundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(audioAttributes).build();
            soundPool.setOnLoadCompleteListener(this);
        }
        soundMap = new HashMap<>();
    }

    public void SetRes(int soundIndex, int rawId) {

        if (soundPool != null) {
            // Maps the caller's index to the SoundPool sample id; a repeated index replaces the
            // earlier entry.
            loadId = soundPool.load(father, rawId, 1);
            soundMap.put(soundIndex, loadId);
        }
    }

    public void playSound(int soundIndex, int loop) {
        if (!soundMap.containsKey(soundIndex)) {
            DHPlayerLog.error("Play playSound failed : soundIndex not found");
            return;
        }
        if (!loadComplete) {
            DHPlayerLog.error("SoundPool not load complete");
            return;
        }
        // Plays at full volume on both channels, priority 1 and normal rate; loop 0 plays once and
        // -1 repeats until stopped.
        streamId = soundPool.play(soundMap.get(soundIndex), 1, 1, 1, loop, 1.0f);
    }

    public void stopSound(int soundIndex) {
        if (soundPool != null) {
            // Stops the stream most recently started by playSound, whichever index that was.
            soundPool.stop(streamId);
        }
    }

    public void clear() {
        if (soundPool != null) {
            soundPool.autoPause();
            if (loadId != -1) {
                soundPool.unload(loadId);
                loadId = -1;
            }
            soundPool.release();
            soundPool = null;
            soundMap.clear();
            soundMap = null;
            loadComplete = false;
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // One completion marks the whole pool ready, so a later sound still loading may be played
        // too early.
        loadComplete = true;
        DHPlayerLog.debug("MusicTool onLoadComplete");
    }

}
