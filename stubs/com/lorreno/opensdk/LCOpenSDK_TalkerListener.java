/*
 * Stand-in for the open SDK's talk listener (native pieces that no registry serves).
 */
package com.lorreno.opensdk;

public class LCOpenSDK_TalkerListener {
    public void onTalkResult(String result, int type) {
    }

    public void onTalkPlayReady() {
    }

    public void onAudioReceive(byte[] data, int length, int encodeType, int sampleRate, int sampleDepth) {
    }

    public void onAudioRecord(byte[] data, int length, int encodeType, int sampleRate, int sampleDepth) {
    }
}
