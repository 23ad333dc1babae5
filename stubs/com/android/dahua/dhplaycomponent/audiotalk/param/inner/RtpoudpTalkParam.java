/*
 * Stand-in for the player engine's data class (a renderer on native libraries that no registry
 * serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param.inner;

/**
 * Keeps RTP-over-UDP talk settings in public fields, and each setter stores its argument
 * unchecked; tId has a setter but no getter, and unlike the other parameter classes here this one
 * is not Serializable.
 */
public class RtpoudpTalkParam {
    public String userId;
    public String serverIp;
    public int port;
    public int vPort;
    public int encodeType;
    public int packType;
    public int sampleDepth;
    public int sampleRate;
    public String localIp;
    public int callId;
    public int dlgId;
    public int callType;
    public int tId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getVPort() {
        return vPort;
    }

    public void setVPort(int vPort) {
        this.vPort = vPort;
    }

    public int getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public int getSampleDepth() {
        return sampleDepth;
    }

    public void setSampleDepth(int sampleDepth) {
        this.sampleDepth = sampleDepth;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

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

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setTId(int tId) {
        this.tId = tId;
    }
}
