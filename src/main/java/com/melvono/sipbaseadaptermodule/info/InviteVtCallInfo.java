/*
 * Holds the values of a video call invitation: SIP key, user ID, RTP server address and ports,
 * audio codec parameters, call, dialog and transaction IDs, and the audio and video sessions with
 * their local ports. Values are set through public fields or setters and flattened by
 * writeToParcel. CREATOR rebuilds them through the Parcel constructor, which must read them in
 * exactly the written order.
 */
package com.melvono.sipbaseadaptermodule.info;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteVtCallInfo implements Parcelable {

    /**
     * All fields are public and unchecked. Strings may be null, and Parcel carries a null through
     * unchanged.
     */
    public String sipKey;

    public int callType;

    public String userId;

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

    public int audioLocalPort;

    /**
     * Declared before videoSession but parcelled after it. The reading constructor must follow the
     * parcel order, not the declaration order.
     */
    public int videoLocalPort;

    public int videoSession;

    public String getSipKey() {
        return sipKey;
    }

    public void setSipKey(String sipKey) {
        this.sipKey = sipKey;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getAudioLocalPort() {
        return audioLocalPort;
    }

    public void setAudioLocalPort(int audioLocalPort) {
        this.audioLocalPort = audioLocalPort;
    }

    public int getVideoLocalPort() {
        return videoLocalPort;
    }

    public void setVideoLocalPort(int videoLocalPort) {
        this.videoLocalPort = videoLocalPort;
    }

    public int getVideoSession() {
        return videoSession;
    }

    public void setVideoSession(int videoSession) {
        this.videoSession = videoSession;
    }

    /**
     * Empty instance for building an invitation by hand: ints start at 0 and strings at null.
     */
    public InviteVtCallInfo() {

    }


    /**
     * Reads three strings at fixed positions among the ints: the first, third and fourth values. A
     * Parcel has no field tags, so any change to this sequence needs the identical change in
     * writeToParcel, or values land in the wrong fields.
     */
    public InviteVtCallInfo(Parcel source) {
        this.sipKey = source.readString();
        this.callType = source.readInt();
        this.userId = source.readString();
        this.rtpServerIP = source.readString();
        this.rtpAPort = source.readInt();
        this.rtpVPort = source.readInt();
        this.audioType = source.readInt();
        this.audioBit = source.readInt();
        this.sampleRate = source.readInt();
        this.callId = source.readInt();
        this.dlgId = source.readInt();
        this.tid = source.readInt();
        this.audioSession = source.readInt();
        this.audioLocalPort = source.readInt();
        // videoSession is read before videoLocalPort to match the write order, which is the
        // reverse of how the two fields are declared.
        this.videoSession = source.readInt();
        this.videoLocalPort = source.readInt();
    }


    /**
     * Writes sixteen values. flags is ignored, so the output is the same whether or not the parcel
     * is a return value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sipKey);
        dest.writeInt(callType);
        dest.writeString(userId);
        dest.writeString(rtpServerIP);
        dest.writeInt(rtpAPort);
        dest.writeInt(rtpVPort);
        dest.writeInt(audioType);
        dest.writeInt(audioBit);
        dest.writeInt(sampleRate);
        dest.writeInt(callId);
        dest.writeInt(dlgId);
        dest.writeInt(tid);
        dest.writeInt(audioSession);
        dest.writeInt(audioLocalPort);
        dest.writeInt(videoSession);
        dest.writeInt(videoLocalPort);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the contents.
        return 0;
    }

    public static final Creator<InviteVtCallInfo> CREATOR = new Creator<InviteVtCallInfo>() {

        @Override
        public InviteVtCallInfo createFromParcel(Parcel source) {
            return new InviteVtCallInfo(source);
        }

        @Override
        public InviteVtCallInfo[] newArray(int size) {
            // A fresh array of the requested size, with all entries null.
            return new InviteVtCallInfo[size];
        }
    };

}
