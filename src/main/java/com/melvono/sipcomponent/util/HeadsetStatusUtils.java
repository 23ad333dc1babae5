/*
 * Reports whether audio is currently going to a headset, using one shared instance. The single
 * query counts a wired headset, Bluetooth A2DP output or a Bluetooth SCO link as a headset being
 * on.
 */
package com.melvono.sipcomponent.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * 耳机状态：有线耳机或蓝牙耳机
 */
public class HeadsetStatusUtils {

    private static final HeadsetStatusUtils mInstance = new HeadsetStatusUtils();

    public static HeadsetStatusUtils getInstance() {
        return mInstance;
    }

    public boolean isHeadsetOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn();
    }
}
