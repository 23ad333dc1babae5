/*
 * Stand-in for the player engine's cloud (HLS) camera parameters (a renderer on native libraries
 * that no registry serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.camera.inner;

public class CloudCameraParam implements java.io.Serializable {
    public String m3uUrl;
    public String slicePrefix;
    public int startTime;
    public int timeout;
    public int iProtoType;
    public int speed;

    public String getM3uUrl() {
        return m3uUrl;
    }

    public void setM3uUrl(String m3uUrl) {
        this.m3uUrl = m3uUrl;
    }

    public String getSlicePrefix() {
        return slicePrefix;
    }

    public void setSlicePrefix(String slicePrefix) {
        this.slicePrefix = slicePrefix;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getIProtoType() {
        return iProtoType;
    }

    public void setIProtoType(int iProtoType) {
        this.iProtoType = iProtoType;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
