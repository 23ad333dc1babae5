/*
 * Stand-in for the player engine's RTSP live-camera parameters (a renderer on native libraries that
 * no registry serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.RTSPBaseCameraParam;
import com.android.dahua.dhplaycomponent.common.RtspExtInfo;

public class RTSPRTCameraParam extends RTSPBaseCameraParam {
    public String userToken;
    public String cert;
    public int encrypt;
    public String deviceName;
    public double value;
    public String cameraId;
    public int channelId;
    public int streamType;
    public boolean isRecord;
    public boolean isAlarm;
    public int connTimeout;

    public RTSPRTCameraParam(String userToken, String cert, String userName, String pwd, int encrypt,
                             String deviceName, double value, String cameraId, int channelId, int streamType,
                             boolean isRecord, boolean isAlarm) {
        this.userToken = userToken;
        this.cert = cert;
        this.userName = userName;
        this.pwd = pwd;
        this.encrypt = encrypt;
        this.deviceName = deviceName;
        this.value = value;
        this.cameraId = cameraId;
        this.channelId = channelId;
        this.streamType = streamType;
        this.isRecord = isRecord;
        this.isAlarm = isAlarm;
    }

    public void setRtspExtInfo(RtspExtInfo rtspExtInfo) {
        this.rtspExtInfo = rtspExtInfo;
    }

    public void setConnTimeout(int connTimeout) {
        this.connTimeout = connTimeout;
    }
}
