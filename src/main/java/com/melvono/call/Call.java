/*
 * Holds one call record as a serializable bean with public fields and getter/setter pairs, filled
 * either through its constructors or field by field. CallManager.updateCall builds or reloads a
 * Call from a CommunicateRecordBean, keyed by user ID and the scaled ring time, and overwrites
 * most fields from it. Fields it does not touch, such as videoChannelId, channelName,
 * doorDeviceId, strFromAddr and tempUsageCount, keep whatever the stored or newly constructed
 * instance already held. Because every field is public, callers may bypass the accessors, and both
 * paths read and write the same storage.
 */
package com.melvono.call;

import java.io.Serializable;

public class Call implements Serializable {
    /**
     * Fixed stream version: serialized instances are read back only while this value stays the
     * same, so changing it makes previously serialized Call objects fail to deserialize.
     */
    private static final long serialVersionUID = 123456789L;
    /**
     * Boxed so it can be null; a Call made by the no-argument constructor, as CallManager does
     * when no stored match exists, starts with a null id.
     */
    public Long id;
    public String videoChannelId;
    public String channelName;
    public String doorDeviceId;
    public String doorDeviceName;
    /**
     * CallManager stores the bean's ring time multiplied by 1000 here, e.g. a ring time of 5
     * becomes 5000, and looks up stored calls by that same scaled value.
     */
    public long time;
    /**
     * CallManager copies the bean's isOpenDoor flag here.
     */
    public boolean isOpened;
    /**
     * Taken from the bean's isReceive flag in CallManager; it is set independently of isIn, which
     * comes from the dial flag.
     */
    public boolean isReceiver;
    public int m_nCallType;
    public String m_strUserID;
    public String m_strRtpServIP;
    public int m_nRtpAPort;
    public int m_nRtpVPort;
    public int m_nAudioType;
    public int m_nAudioBit;
    public int m_nSampleRate;
    public int m_nCallId;
    public int m_nDlgId;
    public int m_nTid;
    /**
     * CallManager sets this to end time minus start time only when the end time is positive, e.g.
     * start 100 and end 160 give 60; otherwise it keeps its earlier value, which is 0 on a new
     * instance.
     */
    public int duration;
    public boolean isIn;//是否是呼入
    public String strFromAddr;
    /**
     * Only the 23-argument constructor assigns this; the 22-argument and no-argument constructors
     * leave it at 0.
     */
    public int tempUsageCount;

    /**
     * This pair and getIsIn/setIsIn both read and write the same isIn field, so either can be
     * used; CallManager uses setIn.
     */
    public boolean isIn() {
        return isIn;
    }

    public void setIn(boolean in) {
        isIn = in;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Assigns every field from the argument of the same name, including tempUsageCount.
     */
    public Call(Long id, String videoChannelId, String channelName, String doorDeviceId, String doorDeviceName, long time, boolean isOpened, boolean isReceiver, int m_nCallType, String m_strUserID, String m_strRtpServIP, int m_nRtpAPort, int m_nRtpVPort, int m_nAudioType, int m_nAudioBit, int m_nSampleRate, int m_nCallId, int m_nDlgId, int m_nTid, int duration, boolean isIn, String strFromAddr, int tempUsageCount) {
        this.id = id;
        this.videoChannelId = videoChannelId;
        this.channelName = channelName;
        this.doorDeviceId = doorDeviceId;
        this.doorDeviceName = doorDeviceName;
        this.time = time;
        this.isOpened = isOpened;
        this.isReceiver = isReceiver;
        this.m_nCallType = m_nCallType;
        this.m_strUserID = m_strUserID;
        this.m_strRtpServIP = m_strRtpServIP;
        this.m_nRtpAPort = m_nRtpAPort;
        this.m_nRtpVPort = m_nRtpVPort;
        this.m_nAudioType = m_nAudioType;
        this.m_nAudioBit = m_nAudioBit;
        this.m_nSampleRate = m_nSampleRate;
        this.m_nCallId = m_nCallId;
        this.m_nDlgId = m_nDlgId;
        this.m_nTid = m_nTid;
        this.duration = duration;
        this.isIn = isIn;
        this.tempUsageCount = tempUsageCount;
        this.strFromAddr = strFromAddr;
    }

    /**
     * Same as the longer constructor without tempUsageCount, which therefore stays 0.
     */
    public Call(Long id, String videoChannelId, String channelName, String doorDeviceId, String doorDeviceName, long time, boolean isOpened, boolean isReceiver, int m_nCallType, String m_strUserID, String m_strRtpServIP, int m_nRtpAPort, int m_nRtpVPort, int m_nAudioType, int m_nAudioBit, int m_nSampleRate, int m_nCallId, int m_nDlgId, int m_nTid, int duration, boolean isIn,String strFromAddr) {
        this.id = id;
        this.videoChannelId = videoChannelId;
        this.channelName = channelName;
        this.doorDeviceId = doorDeviceId;
        this.doorDeviceName = doorDeviceName;
        this.time = time;
        this.isOpened = isOpened;
        this.isReceiver = isReceiver;
        this.m_nCallType = m_nCallType;
        this.m_strUserID = m_strUserID;
        this.m_strRtpServIP = m_strRtpServIP;
        this.m_nRtpAPort = m_nRtpAPort;
        this.m_nRtpVPort = m_nRtpVPort;
        this.m_nAudioType = m_nAudioType;
        this.m_nAudioBit = m_nAudioBit;
        this.m_nSampleRate = m_nSampleRate;
        this.m_nCallId = m_nCallId;
        this.m_nDlgId = m_nDlgId;
        this.m_nTid = m_nTid;
        this.duration = duration;
        this.isIn = isIn;
        this.strFromAddr = strFromAddr;
    }

    /**
     * Leaves object references null, numbers 0 and flags false until setters or direct field
     * writes fill them.
     */
    public Call() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDoorDeviceId() {
        return doorDeviceId;
    }

    public void setDoorDeviceId(String doorDeviceId) {
        this.doorDeviceId = doorDeviceId;
    }

    public String getDoorDeviceName() {
        return doorDeviceName;
    }

    public void setDoorDeviceName(String doorDeviceName) {
        this.doorDeviceName = doorDeviceName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean getIsOpened() {
        return isOpened;
    }

    public void setIsOpened(boolean isOpened) {
        this.isOpened = isOpened;
    }

    public boolean getIsReceiver() {
        return isReceiver;
    }

    public void setIsReceiver(boolean isReceiver) {
        this.isReceiver = isReceiver;
    }

    public int getM_nCallType() {
        return m_nCallType;
    }

    public void setM_nCallType(int m_nCallType) {
        this.m_nCallType = m_nCallType;
    }

    public String getM_strUserID() {
        return m_strUserID;
    }

    public void setM_strUserID(String m_strUserID) {
        this.m_strUserID = m_strUserID;
    }

    public String getM_strRtpServIP() {
        return m_strRtpServIP;
    }

    public void setM_strRtpServIP(String m_strRtpServIP) {
        this.m_strRtpServIP = m_strRtpServIP;
    }

    public int getM_nRtpAPort() {
        return m_nRtpAPort;
    }

    public void setM_nRtpAPort(int m_nRtpAPort) {
        this.m_nRtpAPort = m_nRtpAPort;
    }

    public int getM_nRtpVPort() {
        return m_nRtpVPort;
    }

    public void setM_nRtpVPort(int m_nRtpVPort) {
        this.m_nRtpVPort = m_nRtpVPort;
    }

    public int getM_nAudioType() {
        return m_nAudioType;
    }

    public void setM_nAudioType(int m_nAudioType) {
        this.m_nAudioType = m_nAudioType;
    }

    public int getM_nAudioBit() {
        return m_nAudioBit;
    }

    public void setM_nAudioBit(int m_nAudioBit) {
        this.m_nAudioBit = m_nAudioBit;
    }

    public int getM_nSampleRate() {
        return m_nSampleRate;
    }

    public void setM_nSampleRate(int m_nSampleRate) {
        this.m_nSampleRate = m_nSampleRate;
    }

    public int getM_nCallId() {
        return m_nCallId;
    }

    public void setM_nCallId(int m_nCallId) {
        this.m_nCallId = m_nCallId;
    }

    public int getM_nDlgId() {
        return m_nDlgId;
    }

    public void setM_nDlgId(int m_nDlgId) {
        this.m_nDlgId = m_nDlgId;
    }

    public int getM_nTid() {
        return m_nTid;
    }

    public void setM_nTid(int m_nTid) {
        this.m_nTid = m_nTid;
    }

    public String getVideoChannelId() {
        return videoChannelId;
    }

    public void setVideoChannelId(String videoChannelId) {
        this.videoChannelId = videoChannelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }


    @Override
    public String toString() {
        // Lists every field except videoChannelId and channelName; null values print as null, and
        // string fields other than strFromAddr are wrapped in single quotes.
        return "Call{" +
                "id=" + id +
                ", doorDeviceId='" + doorDeviceId + '\'' +
                ", doorDeviceName='" + doorDeviceName + '\'' +
                ", time=" + time +
                ", isOpened=" + isOpened +
                ", isReceiver=" + isReceiver +
                ", m_nCallType=" + m_nCallType +
                ", m_strUserID='" + m_strUserID + '\'' +
                ", m_strRtpServIP='" + m_strRtpServIP + '\'' +
                ", m_nRtpAPort=" + m_nRtpAPort +
                ", m_nRtpVPort=" + m_nRtpVPort +
                ", m_nAudioType=" + m_nAudioType +
                ", m_nAudioBit=" + m_nAudioBit +
                ", m_nSampleRate=" + m_nSampleRate +
                ", m_nCallId=" + m_nCallId +
                ", m_nDlgId=" + m_nDlgId +
                ", m_nTid=" + m_nTid +
                ", duration=" + duration +
                ", isIn=" + isIn +
                ", strFromAddr=" + strFromAddr +
                ", tempUsageCount=" + tempUsageCount +
                '}';
    }

    /**
     * Second accessor pair for isIn, equivalent to isIn()/setIn().
     */
    public boolean getIsIn() {
        return isIn;
    }

    public void setIsIn(boolean isIn) {
        this.isIn = isIn;
    }

    public String getStrFromAddr() {
        return strFromAddr;
    }

    public void setStrFromAddr(String strFromAddr) {
        this.strFromAddr = strFromAddr;
    }
}
