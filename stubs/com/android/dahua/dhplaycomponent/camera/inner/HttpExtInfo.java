/*
 * Stand-in for the player engine's data class (a renderer on native libraries that no registry
 * serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.camera.inner;

import com.android.dahua.dhplaycomponent.common.OpenUserInfo;

import java.io.Serializable;

public class HttpExtInfo implements Serializable {
    public String deviceSN;
    public int channelId;
    public int streamType;
    public int apiTimeout;
    public boolean isForceMts;
    public boolean opt;
    public String streamInfoJson;
    public OpenUserInfo openUserInfo;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getApiTimeout() {
        return apiTimeout;
    }

    public void setApiTimeout(int apiTimeout) {
        this.apiTimeout = apiTimeout;
    }

    public boolean isForceMts() {
        return isForceMts;
    }

    public void setIsForceMts(boolean isForceMts) {
        this.isForceMts = isForceMts;
    }

    public boolean isOpt() {
        return opt;
    }

    public void setOpt(boolean opt) {
        this.opt = opt;
    }

    public String getStreamInfoJson() {
        return streamInfoJson;
    }

    public void setStreamInfoJson(String streamInfoJson) {
        this.streamInfoJson = streamInfoJson;
    }

    public OpenUserInfo getOpenUserInfo() {
        return openUserInfo;
    }

    public void setOpenUserInfo(OpenUserInfo openUserInfo) {
        this.openUserInfo = openUserInfo;
    }
}
