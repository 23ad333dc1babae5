/*
 * Stand-in for the player engine's open-platform record file (a renderer on native libraries that
 * no registry serves): keeps the values it is given.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

public class LCPBRecordFileInfo implements java.io.Serializable {
    public int beginTime;
    public int endTime;
    public String recordID;
    public int recordType;
    public String deviceID;
    public int channelID;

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

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }
}
