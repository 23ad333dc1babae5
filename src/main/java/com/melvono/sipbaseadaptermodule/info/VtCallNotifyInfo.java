/*
 * Carries the details of an incoming video-talk invite: the calling device and channel IDs and
 * names, a device type code and the sender address, on top of the fields inherited from
 * InviteVtCallInfo. It is Parcelable so it can travel inside an Intent, and isClientCall and
 * isAppClient classify the caller from the device type code alone.
 */
package com.melvono.sipbaseadaptermodule.info;

import android.os.Parcel;
import android.os.Parcelable;

public class VtCallNotifyInfo extends InviteVtCallInfo implements Parcelable {
    public String strDevId;
    public String strDevName;
    public String strChannelId;
    public String strChannelName;
    /**
     * Negative codes DEV_TYPE_APP and DEV_TYPE_PC mark client callers; any other value is treated
     * as a non-client by isClientCall.
     */
    public int nDevType;
    public String strFromAddr;

    public static final int DEV_TYPE_APP = -1;
    public static final int DEV_TYPE_PC = -2;

    public VtCallNotifyInfo() {
        super();
    }

    /**
     * Must read in exactly the order writeToParcel writes: superclass fields first, then the four
     * strings, the int and strFromAddr. A mismatch on either side shifts every later value.
     */
    public VtCallNotifyInfo(Parcel in) {
        super(in);
        strDevId = in.readString();
        strDevName = in.readString();
        strChannelId = in.readString();
        strChannelName = in.readString();
        nDevType = in.readInt();
        strFromAddr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(strDevId);
        dest.writeString(strDevName);
        dest.writeString(strChannelId);
        dest.writeString(strChannelName);
        dest.writeInt(nDevType);
        dest.writeString(strFromAddr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static field to rebuild the object from a Parcel, for example when an
     * Intent extra is read back.
     */
    public static final Creator<VtCallNotifyInfo> CREATOR = new Creator<VtCallNotifyInfo>() {
        @Override
        public VtCallNotifyInfo createFromParcel(Parcel in) {
            return new VtCallNotifyInfo(in);
        }

        @Override
        public VtCallNotifyInfo[] newArray(int size) {
            return new VtCallNotifyInfo[size];
        }
    };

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

    public String getStrChannelId() {
        return strChannelId;
    }

    public void setStrChannelId(String strChannelId) {
        this.strChannelId = strChannelId;
    }

    public String getStrChannelName() {
        return strChannelName;
    }

    public void setStrChannelName(String strChannelName) {
        this.strChannelName = strChannelName;
    }

    public int getnDevType() {
        return nDevType;
    }

    public void setnDevType(int nDevType) {
        this.nDevType = nDevType;
    }

    public String getStrFromAddr() {
        return strFromAddr;
    }

    public void setStrFromAddr(String strFromAddr) {
        this.strFromAddr = strFromAddr;
    }

    /**
     * Example: nDevType -2 gives true here and false from isAppClient; nDevType 0 gives false from
     * both.
     */
    public boolean isClientCall() {
        return nDevType == DEV_TYPE_APP || nDevType == DEV_TYPE_PC;
    }

    public boolean isAppClient() {
        return nDevType == DEV_TYPE_APP;
    }

}
