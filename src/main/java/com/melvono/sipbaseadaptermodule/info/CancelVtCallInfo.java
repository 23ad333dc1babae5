/*
 * Parcelable holder for the identifiers used to cancel a video call: user ID, audio and video
 * session IDs, call ID and dialog ID. The only constructor reads from a Parcel, so instances here
 * come from CREATOR after writeToParcel has written the same five values in the same order.
 */
package com.melvono.sipbaseadaptermodule.info;

import android.os.Parcel;
import android.os.Parcelable;

public class CancelVtCallInfo implements Parcelable {

    public String userId;

    public int audioSessionId;

    public int videoSessionId;

    public int callId;

    public int dlgId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getAudioSessionId() {
        return audioSessionId;
    }

    public void setAudioSessionId(int audioSessionId) {
        this.audioSessionId = audioSessionId;
    }

    public int getVideoSessionId() {
        return videoSessionId;
    }

    public void setVideoSessionId(int videoSessionId) {
        this.videoSessionId = videoSessionId;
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

    /**
     * The read order must equal the write order in writeToParcel: one string, then four ints. A
     * mismatch swaps IDs without raising any error.
     */
    public CancelVtCallInfo(Parcel source) {
        this.userId = source.readString();
        this.audioSessionId = source.readInt();
        this.videoSessionId = source.readInt();
        this.callId = source.readInt();
        this.dlgId = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(audioSessionId);
        dest.writeInt(videoSessionId);
        dest.writeInt(callId);
        dest.writeInt(dlgId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this field by the exact name CREATOR. createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<CancelVtCallInfo> CREATOR = new Creator<CancelVtCallInfo>() {

        @Override
        public CancelVtCallInfo createFromParcel(Parcel source) {
            return new CancelVtCallInfo(source);
        }

        @Override
        public CancelVtCallInfo[] newArray(int size) {
            return new CancelVtCallInfo[size];
        }
    };

}
