/*
 * Stand-in for the player engine's cloud-base talk parameters (a renderer on native libraries that
 * no registry serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param.inner;

/**
 * Keeps talk settings in public fields: each setter stores its argument unchecked, and only camera
 * ID, sample rate and sample depth have getters.
 */
public class CloudBaseTalkParam implements java.io.Serializable {
    public String cameraID;
    public String dpRestToken;
    public String serverIp;
    public int serverPort;
    public int talkType;
    public int transMode;
    public int sampleRate;
    public int sampleDepth;
    public int encodeType;
    public int useHttps;
    public boolean route;

    public String getCameraID() {
        return cameraID;
    }

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    public void setDpRestToken(String dpRestToken) {
        this.dpRestToken = dpRestToken;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public void setTalkType(int talkType) {
        this.talkType = talkType;
    }

    public void setTransMode(int transMode) {
        this.transMode = transMode;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleDepth() {
        return sampleDepth;
    }

    public void setSampleDepth(int sampleDepth) {
        this.sampleDepth = sampleDepth;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    public void setUseHttps(int useHttps) {
        this.useHttps = useHttps;
    }

    public void setRoute(boolean route) {
        this.route = route;
    }
}
