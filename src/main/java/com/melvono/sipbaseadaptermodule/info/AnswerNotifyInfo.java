/*
 * Carries a video call answer notification as an Android Parcelable: call, dialog and error
 * identifiers, audio parameters, session IDs, and local and RTP ports. Callers fill it through the
 * public fields or setters. writeToParcel flattens the values in a fixed order, and CREATOR
 * rebuilds an instance by passing the Parcel to the Parcel constructor, which reads them back in
 * that same order. Nothing beyond Java's own zero and null defaults is validated or defaulted.
 */
package com.melvono.sipbaseadaptermodule.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Note:
 *
 *     应答服务器发过来的视呼应答信息
 */
public class AnswerNotifyInfo implements Parcelable {
    /**
     * Every field is public and the getters and setters add no checks, so a value assigned
     * directly is exactly what gets parcelled.
     */
    public int callType;
    public int audioType;
    public int audioSessionID;
    public int videoSessionID;
    public int audioPort;
    public int videoPort;
    public int audioBit;
    public int sampleRate;
    public int rtpAPort;
    public int rtpVPort;
    public int callId;
    public int dlgId;
    public int cmd;
    public int errorCode;
    public String errorDesc;
    public String transferNum;
    public String rtpServIP;
    public String userId;

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public int getCallType() { return callType; }

    public void setCallType(int callType) { this.callType = callType; }

    public int getAudioType() { return audioType; }

    public void setAudioType(int audioType) { this.audioType = audioType; }

    public int getAudioSessionID() { return audioSessionID; }

    public void setAudioSessionID(int audioSessionID) { this.audioSessionID = audioSessionID; }

    public int getVideoSessionID() { return videoSessionID; }

    public void setVideoSessionID(int videoSessionID) { this.videoSessionID = videoSessionID; }

    public int getAudioPort() { return audioPort; }

    public void setAudioPort(int audioPort) { this.audioPort = audioPort; }

    public int getVideoPort() { return videoPort; }

    public void setVideoPort(int videoPort) { this.videoPort = videoPort; }

    public String getTransferNum() { return transferNum; }

    public void setTransferNum(String transferNum) { this.transferNum = transferNum; }

    public int getAudioBit() { return audioBit; }

    public void setAudioBit(int audioBit) { this.audioBit = audioBit; }

    public int getSampleRate() { return sampleRate; }

    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }

    public String getRtpServIP() { return rtpServIP; }

    public void setRtpServIP(String rtpServIP) { this.rtpServIP = rtpServIP; }

    public int getRtpAPort() { return rtpAPort; }

    public void setRtpAPort(int rtpAPort) { this.rtpAPort = rtpAPort; }

    public int getRtpVPort() { return rtpVPort; }

    public void setRtpVPort(int rtpVPort) { this.rtpVPort = rtpVPort; }

    public int getCallId() { return callId; }

    public void setCallId(int callId) { this.callId = callId; }

    public int getDlgId() { return dlgId; }

    public void setDlgId(int dlgId) { this.dlgId = dlgId; }

    public int getCmd() { return cmd; }

    public void setCmd(int cmd) { this.cmd = cmd; }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    /**
     * An empty instance: ints start at 0 and strings at null until assigned.
     */
    public AnswerNotifyInfo(){

    }

    /**
     * Reads values strictly in the sequence writeToParcel writes them, because a Parcel holds no
     * field names. Swapping two readInt calls silently moves one number into the other field, and
     * a readString moved among the ints shifts every later value. When adding a field, put its
     * read and its write at the same position.
     */
    public AnswerNotifyInfo(Parcel source){
        userId = source.readString();
        callType = source.readInt();
        audioType = source.readInt();
        audioSessionID = source.readInt();
        videoSessionID = source.readInt();
        audioPort = source.readInt();
        videoPort = source.readInt();
        transferNum = source.readString();
        audioBit = source.readInt();
        sampleRate = source.readInt();
        rtpServIP = source.readString();
        rtpAPort = source.readInt();
        rtpVPort = source.readInt();
        callId = source.readInt();
        dlgId = source.readInt();
        cmd = source.readInt();
        errorCode = source.readInt();
        errorDesc = source.readString();
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the flattened contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // userId goes first even though it is declared last, and the reading constructor mirrors
        // this order. Parcel writes a null string and reads it back as null.
        dest.writeString(userId);
        dest.writeInt(callType);
        dest.writeInt(audioType);
        dest.writeInt(audioSessionID);
        dest.writeInt(videoSessionID);
        dest.writeInt(audioPort);
        dest.writeInt(videoPort);
        dest.writeString(transferNum);
        dest.writeInt(audioBit);
        dest.writeInt(sampleRate);
        dest.writeString(rtpServIP);
        dest.writeInt(rtpAPort);
        dest.writeInt(rtpVPort);
        dest.writeInt(callId);
        dest.writeInt(dlgId);
        dest.writeInt(cmd);
        dest.writeInt(errorCode);
        dest.writeString(errorDesc);
    }

    /**
     * The Android framework looks up this static field by the exact name CREATOR to unparcel this
     * type.
     */
    public static final Creator<AnswerNotifyInfo> CREATOR = new Creator<AnswerNotifyInfo>() {
        @Override
        public AnswerNotifyInfo createFromParcel(Parcel source) {
            return new AnswerNotifyInfo(source);
        }

        @Override
        public AnswerNotifyInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new AnswerNotifyInfo[size];
        }
    };
}
