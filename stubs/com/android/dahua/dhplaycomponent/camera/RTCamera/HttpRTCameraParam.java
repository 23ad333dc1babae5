/*
 * Stand-in for the player engine's HTTP live-camera parameters (a renderer on native libraries that
 * no registry serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.HttpExtInfo;
import com.android.dahua.dhplaycomponent.camera.inner.PskNew;

import java.io.Serializable;

public class HttpRTCameraParam implements Serializable {
    public String userToken;
    public boolean devBySDK;
    public String cert;
    public String userName;
    public String pwd;
    public int encrypt;
    public String deviceName;
    public double value;
    public String cameraId;
    public String extra;
    public int extraType;
    public String extraInfo;
    public boolean isRecord;
    public boolean isAlarm;
    public int streamType;
    public int channelId;
    public boolean flag1;
    public boolean flag2;
    public boolean flag3;
    public boolean forceMts;
    public HttpExtInfo httpExtInfo;
    public PskNew pskNew;
    public String psk;
    public int encryptType;

    public HttpRTCameraParam() {
    }

    public HttpRTCameraParam(String userToken, boolean devBySDK, String cert, String userName, String pwd,
                             int encrypt, String deviceName, double value, String cameraId, String extra,
                             int extraType, String extraInfo, boolean isRecord, boolean isAlarm, int streamType,
                             int channelId, boolean flag1, boolean flag2, boolean flag3) {
        this.userToken = userToken;
        this.devBySDK = devBySDK;
        this.cert = cert;
        this.userName = userName;
        this.pwd = pwd;
        this.encrypt = encrypt;
        this.deviceName = deviceName;
        this.value = value;
        this.cameraId = cameraId;
        this.extra = extra;
        this.extraType = extraType;
        this.extraInfo = extraInfo;
        this.isRecord = isRecord;
        this.isAlarm = isAlarm;
        this.streamType = streamType;
        this.channelId = channelId;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public void setForceMts(boolean forceMts) {
        this.forceMts = forceMts;
    }

    public void setHttpExtInfo(HttpExtInfo httpExtInfo) {
        this.httpExtInfo = httpExtInfo;
    }

    public void setPskNew(PskNew pskNew) {
        this.pskNew = pskNew;
    }
}
