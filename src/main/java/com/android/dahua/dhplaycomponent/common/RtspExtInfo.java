/*
 * Mutable extra information for an RTSP request, held by RTSPBaseCameraParam as rtspExtInfo:
 * device serial and type, channel, stream type and subtype, relay and MTS flags, talk type, time
 * span, file id, OpenUserInfo, a raw stream info JSON string and an API timeout. Fields are public
 * with pass-through accessors, so nothing here validates the values.
 */
package com.android.dahua.dhplaycomponent.common;

public class RtspExtInfo {

    public String deviceSN;
    public int channelId;
    public int streamType;
    /**
     * isUseRep and isForceMts are independent booleans, and both stay false until set.
     */
    public boolean isUseRep;
    public boolean isForceMts;

    public boolean isOpt;
    public String deviceType;
    public String talkType;
    /**
     * beginTime and endTime are plain ints, with no order or unit checked.
     */
    public int beginTime;
    public int endTime;
    public String fileId;
    public OpenUserInfo openUserInfo;
    public int subtype;
    /**
     * Kept apart from streamType, so the two are set independently and nothing here keeps them in
     * step.
     */
    public boolean isAssistStream; //是否是辅码流
    /**
     * Stored as an unparsed JSON string; this class never parses it.
     */
    public String  streamInfoJson;

    public String getStreamInfoJson() {
        return streamInfoJson;
    }

    public void setStreamInfoJson(String streamInfoJson) {
        this.streamInfoJson = streamInfoJson;
    }

    /**
     * These accessors appear before the apiTimeout field, which Java allows because only
     * initializer order depends on where a field is declared.
     */
    public int getApiTimeout() {
        return apiTimeout;
    }

    public void setApiTimeout(int apiTimeout) {
        this.apiTimeout = apiTimeout;
    }

    /**
     * Defaults to 20 for any object that never calls setApiTimeout.
     */
    public int apiTimeout= 20;

    public void setDeviceSN(String deviceSN){
        this.deviceSN = deviceSN;
    }

    public String getDeviceSN() {
        return deviceSN;
    }
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
    public int getChannelId() {
        return channelId;
    }
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }
    public int getStreamType() {
        return streamType;
    }
    public void setUseRep(boolean isUseRep) {
        this.isUseRep = isUseRep;
    }

    public boolean isUseRep() {
        return isUseRep;
    }
    public void setForceMts(boolean isForceMts) {
        this.isForceMts = isForceMts;
    }
    public boolean isForceMts() {
        return isForceMts;
    }
    public void setOpt(boolean isOpt) {
        this.isOpt = isOpt;
    }
    public boolean isOpt() {
        return isOpt;
    }
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setTalkType(String talkType) {
        this.talkType = talkType;
    }

    public String getTalkType() {
        return talkType;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setFileId(String fileId){
        this.fileId = fileId;
    }

    public String getFileId(){
        return fileId;
    }

    public OpenUserInfo getOpenUserInfo() {
        return openUserInfo;
    }

    public void setOpenUserInfo(OpenUserInfo openUserInfo) {
        this.openUserInfo = openUserInfo;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }


    public boolean isAssistStream() {
        return isAssistStream;
    }

    public void setAssistStream(boolean assistStream) {
        isAssistStream = assistStream;
    }
}
