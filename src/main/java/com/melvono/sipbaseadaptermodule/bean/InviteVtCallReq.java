/*
 * Carries everything needed to place an outgoing VT call. It holds the callee userId, the call
 * type, the audio format (codec type, bit rate and sample rate), and the media server's IPv4
 * address with separate RTP ports for audio and video. It also holds the callId, dlgId and tid
 * identifiers. None of the setters check their values; ints default to 0 and strings to null.
 */
package com.melvono.sipbaseadaptermodule.bean;

public class InviteVtCallReq extends BaseVtCallReq{
    // 用户号码
    public String userId;

    // 通话类型
    public int callType;

    // 音频编码类型 eAudioType
    public int audioType;

    // 音频编码位率
    public int audioBit;

    // 音频采样率 eAudioSampleRate
    public int sampleRate;

    // 流媒体服务器地址，采用IPV4编址
    public String strRtpServIP;

    // RTP音频端口号
    public int rtpAPort;

    // RTP视频端口号
    public int rtpVPort;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * callType is stored as an int, not as the CallType enum, so no conversion or check is applied
     * here.
     */
    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    /**
     * audioType and sampleRate are plain ints and pass through without checks.
     */
    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public int getAudioBit() {
        return audioBit;
    }

    public void setAudioBit(int audioBit) {
        this.audioBit = audioBit;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public String getStrRtpServIP() {
        return strRtpServIP;
    }

    public void setStrRtpServIP(String strRtpServIP) {
        this.strRtpServIP = strRtpServIP;
    }

    /**
     * The audio and video RTP ports are separate fields, and both are 0 until set.
     */
    public int getRtpAPort() {
        return rtpAPort;
    }

    public void setRtpAPort(int rtpAPort) {
        this.rtpAPort = rtpAPort;
    }

    public int getRtpVPort() {
        return rtpVPort;
    }

    public void setRtpVPort(int rtpVPort) {
        this.rtpVPort = rtpVPort;
    }

    // 呼叫ID
    public int callId;

    // 对话ID
    public int dlgId;

    // 事务ID
    public int tid;

    /**
     * callId, dlgId and tid are declared below the media fields, but they are ordinary fields of
     * the same request and default to 0.
     */
    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public int getDlgId() {
        return dlgId;
    }

    public void setDlgId(int dlgId) {
        this.dlgId = dlgId;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

}
