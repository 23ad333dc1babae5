/*
 * Mutable record of one call. It holds strings for identity, device and RTP server, ints for call
 * type, ports, audio format, session numbers, ring, start and end times and an error code,
 * booleans for the call's flags, and an error text. Every getter and setter reads or writes its
 * field directly, with no validation or derived values, so direct field access and the accessors
 * agree.
 */
package com.melvono.sipbaseadaptermodule.bean;

/**
 * 通话记录
 */
public class CommunicateRecordBean {
    public String id;
    public String sipKey;
    public String userId;
    public String strDevId;
    public String strDevName;
    /**
     * A plain int; no set of allowed values is checked here.
     */
    public int callType;
    /**
     * Stored as the given text; no address format is checked.
     */
    public String rtpServerIP;
    public int rtpAPort;
    public int rtpVPort;
    public int audioType;
    public int audioBit;
    public int sampleRate;
    public int callId;
    public int dlgId;
    public int tid;
    public int audioSession;
    public int videoSession;
    /**
     * These four flags start as false, and their getters use the is prefix, e.g. isDial().
     */
    public boolean dial;
    public boolean receive;
    public boolean openDoor;
    public boolean phonePreemptive;
    /**
     * Plain ints with no unit or range check; unset values read as 0.
     */
    public int ringTime;
    public int startTime;
    public int endTime;
    /**
     * Starts at 0, with errDesc null, until a setter or a direct write fills them.
     */
    public int errCode;
    public String errDesc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSipKey() {
        return sipKey;
    }

    public void setSipKey(String sipKey) {
        this.sipKey = sipKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStrDevId() {
        return strDevId;
    }

    public void setStrDevId(String strDevId) {
        this.strDevId = strDevId;
    }

    public String getStrDevName() {
        return strDevName;
    }

    public void setStrDevName(String strDevName) {
        this.strDevName = strDevName;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getRtpServerIP() {
        return rtpServerIP;
    }

    public void setRtpServerIP(String rtpServerIP) {
        this.rtpServerIP = rtpServerIP;
    }

    public int getRtpAPort() {
        return rtpAPort;
    }

    public void setRtpAPort(int rtpAPort) {
        this.rtpAPort = rtpAPort;
    }

    public int getRtpVPort() {
        return rtpVPort;
    }

    public void setRtpVPort(int rtpVPort) {
        this.rtpVPort = rtpVPort;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public int getAudioBit() {
        return audioBit;
    }

    public void setAudioBit(int audioBit) {
        this.audioBit = audioBit;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public int getDlgId() {
        return dlgId;
    }

    public void setDlgId(int dlgId) {
        this.dlgId = dlgId;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getAudioSession() {
        return audioSession;
    }

    public void setAudioSession(int audioSession) {
        this.audioSession = audioSession;
    }

    public int getVideoSession() {
        return videoSession;
    }

    public void setVideoSession(int videoSession) {
        this.videoSession = videoSession;
    }

    public boolean isDial() {
        return dial;
    }

    public void setDial(boolean dial) {
        this.dial = dial;
    }

    public boolean isReceive() {
        return receive;
    }

    public void setReceive(boolean receive) {
        this.receive = receive;
    }

    public boolean isOpenDoor() {
        return openDoor;
    }

    public void setOpenDoor(boolean openDoor) {
        this.openDoor = openDoor;
    }

    public boolean isPhonePreemptive() {
        return phonePreemptive;
    }

    public void setPhonePreemptive(boolean phonePreemptive) {
        this.phonePreemptive = phonePreemptive;
    }

    public int getRingTime() {
        return ringTime;
    }

    public void setRingTime(int ringTime) {
        this.ringTime = ringTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }
}
