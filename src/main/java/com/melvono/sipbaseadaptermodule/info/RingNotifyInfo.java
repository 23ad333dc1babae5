/*
 * Parcelable ring notification carrying the transaction, call and dialog IDs plus the ID of the
 * notified user. writeToParcel and the Parcel constructor move these four values in one shared
 * order, and CREATOR connects the constructor to the framework.
 */
package com.melvono.sipbaseadaptermodule.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 响振通知
 */
public class RingNotifyInfo implements Parcelable {
    /***********************************************************************************************
     * variables field member defines
     **********************************************************************************************/
    public int tid;//事务ID
    public int callId;//呼叫ID，呼叫后平台返回，用于响振、接听或者取消呼叫消息
    public int dlgId;//对话ID，呼叫后平台返回，用于响振、接听或者取消呼叫消息
    public String userId ;//接受通知的用户Id

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    /**
     * Empty instance: the IDs stay 0 and userId stays null until set.
     */
    public RingNotifyInfo(){

    }

    /**
     * Reads userId, callId, dlgId, tid, which is the write order, not the declaration order (there
     * tid comes first). Changing one side alone would swap IDs silently.
     */
    public RingNotifyInfo(Parcel source) {
        userId = source.readString();
        callId = source.readInt();
        dlgId = source.readInt();
        tid = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(callId);
        dest.writeInt(dlgId);
        dest.writeInt(tid);
    }

    /**
     * Must stay public, static and named CREATOR for the framework to unparcel this type.
     */
    public static final Creator<RingNotifyInfo> CREATOR = new Creator<RingNotifyInfo>() {
        @Override
        public RingNotifyInfo createFromParcel(Parcel source) {
            return new RingNotifyInfo(source);
        }

        @Override
        public RingNotifyInfo[] newArray(int size) {
            return new RingNotifyInfo[size];
        }
    };

}
