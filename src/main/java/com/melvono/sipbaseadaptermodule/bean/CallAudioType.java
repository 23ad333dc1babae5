/*
 * Int codes for audio encodings, numbered 1 to 5; they are plain ints rather than an enum, and 0
 * is not assigned to any codec.
 */
package com.melvono.sipbaseadaptermodule.bean;

public class CallAudioType {

    // 音频编码类型,PCM方式进行编码
    public static final int CALL_AUDIO_TYPE_PCM = 1;

    // 音频编码类型,G711编码
    public static final int CALL_AUDIO_TYPE_G711 = 2;

    // 音频编码类型,G723编码
    public static final int CALL_AUDIO_TYPE_G723 = 3;

    // 音频编码类型,G726编码
    public static final int CALL_AUDIO_TYPE_G726 = 4;

    // 音频编码类型,G729编码
    public static final int CALL_AUDIO_TYPE_G729 = 5;

}
