/*
 * Stand-in for the player engine's data class (a renderer on native libraries that no registry
 * serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import java.io.Serializable;

/**
 * Keeps community live-stream settings in public fields, each with a getter and a setter that
 * return and store the value unchanged; isP2P and isUseHttps are held as ints, not booleans, and
 * no setter checks ranges or nulls.
 */
public class CommunityCloudRTCameraParam implements Serializable {
    public String channelId;
    public int clientId;
    public int clientType;
    public String communityCode;
    public int connType;
    public int deviceType;
    public String dpRestToken;
    public int isP2P;
    public int isUseHttps;
    public String server_ip;
    public int server_port;
    public int streamType;
    public int timeOffset;
    public String userAgent;
    public String version;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getCommunityCode() {
        return communityCode;
    }

    public void setCommunityCode(String communityCode) {
        this.communityCode = communityCode;
    }

    public int getConnType() {
        return connType;
    }

    public void setConnType(int connType) {
        this.connType = connType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDpRestToken() {
        return dpRestToken;
    }

    public void setDpRestToken(String dpRestToken) {
        this.dpRestToken = dpRestToken;
    }

    public int getIsP2P() {
        return isP2P;
    }

    public void setIsP2P(int isP2P) {
        this.isP2P = isP2P;
    }

    public int getIsUseHttps() {
        return isUseHttps;
    }

    public void setIsUseHttps(int isUseHttps) {
        this.isUseHttps = isUseHttps;
    }

    public String getServer_ip() {
        return server_ip;
    }

    public void setServer_ip(String server_ip) {
        this.server_ip = server_ip;
    }

    public int getServer_port() {
        return server_port;
    }

    public void setServer_port(int server_port) {
        this.server_port = server_port;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
