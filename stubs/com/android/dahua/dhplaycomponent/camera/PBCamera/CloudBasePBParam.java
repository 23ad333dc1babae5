/*
 * Stand-in for the player engine's cloud-base playback-camera parameters (a renderer on native
 * libraries that no registry serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.DPSRecordFile;
import java.util.List;

/**
 * Keeps cloud-base playback settings in public fields, and each setter stores its argument
 * unchecked; setDPSRecordFiles keeps the caller's list itself, so later changes to that list show
 * through, and no method compares or orders the begin, end and needed begin times.
 */
public class CloudBasePBParam implements java.io.Serializable {
    public String cameraID;
    public int streamType;
    public String dpRestToken;
    public int serverPort;
    public String psk;
    public int useHttps;
    public boolean route;
    public String XOperateCode;
    public String XOperateName;
    public String serverIP;
    public boolean encrypt;
    public String location;
    public boolean playBackByTime;
    public int beginTime;
    public int endTime;
    public int needBeginTime;
    public boolean backPlay;
    public List<DPSRecordFile> DPSRecordFiles;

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

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isPlayBackByTime() {
        return playBackByTime;
    }

    public void setPlayBackByTime(boolean playBackByTime) {
        this.playBackByTime = playBackByTime;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getNeedBeginTime() {
        return needBeginTime;
    }

    public void setNeedBeginTime(int needBeginTime) {
        this.needBeginTime = needBeginTime;
    }

    public void setBackPlay(boolean backPlay) {
        this.backPlay = backPlay;
    }

    public void setDPSRecordFiles(List<DPSRecordFile> DPSRecordFiles) {
        this.DPSRecordFiles = DPSRecordFiles;
    }
}
