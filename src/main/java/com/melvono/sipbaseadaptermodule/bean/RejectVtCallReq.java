/*
 * Request to reject an incoming VT call. It holds the reject reason codes, the chosen rejectType
 * and the caller's callId.
 */
package com.melvono.sipbaseadaptermodule.bean;

public class RejectVtCallReq extends BaseVtCallReq {
    /**
     * Only 486, 403 and 488 are three-digit values; the two busy variants are six-digit values
     * that begin with 486.
     */
    public static final int REJECT_TYPE_BUSY_HERE = 486;
    public static final int REJECT_TYPE_BUSY_NORMAL =486001;
    public static final int REJECT_TYPE_BUSY_TIMEOUT = 486002;
    public static final int REJECT_TYPE_FORBIDDEN = 403;
    public static final int REJECT_TYPE_NOT_ACCEPTABLE_HERE =488;//无空闲通道

    /**
     * Returns REJECT_TYPE_BUSY_HERE (486) if setRejectType was never called.
     */
    public int getRejectType() {
        return rejectType;
    }

    public void setRejectType(int rejectType) {
        this.rejectType = rejectType;
    }

    // 默认拒绝
    public int rejectType = REJECT_TYPE_BUSY_HERE;

    // 设备主叫用户的ID
    public int callId;

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }
}
