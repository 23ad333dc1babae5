/*
 * Stand-in for the player engine's cloud-base live-camera parameters (a renderer on native
 * libraries that no registry serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

/**
 * Keeps cloud-base live settings in public fields, and each setter stores its argument unchecked;
 * only camera ID, stream type, psk and user ID have getters, so the rest are read from the fields.
 */
public class CloudBaseRTCameraParam implements java.io.Serializable {
    public String cameraID;
    public int streamType;
    public String dpRestToken;
    public int serverPort;
    public String psk;
    public int useHttps;
    public boolean route;
    public String XOperateCode;
    public String XOperateName;
    public String serverIp;
    public String userId;
    public String regionId;
    public String domainId;

    public String getCameraID() {
        return cameraID;
    }

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setDpRestToken(String dpRestToken) {
        this.dpRestToken = dpRestToken;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getPsk() {
        return psk;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public void setUseHttps(int useHttps) {
        this.useHttps = useHttps;
    }

    public void setRoute(boolean route) {
        this.route = route;
    }

    public void setXOperateCode(String XOperateCode) {
        this.XOperateCode = XOperateCode;
    }

    public void setXOperateName(String XOperateName) {
        this.XOperateName = XOperateName;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }
}
