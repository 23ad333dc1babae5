/*
 * Plain holder of a channel's id and name; the fields are public and the getters and setters read
 * and write them directly.
 */
package com.melvono.sipbaseadaptermodule.bean;

/**
 * 设备通道
 */
public class ChannelBean {
    public String channelId;
    public String channelName;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
