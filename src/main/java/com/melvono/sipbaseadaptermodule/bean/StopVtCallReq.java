/*
 * Request to tell the server to stop sending video for a call, carrying sipKey and callId.
 */
package com.melvono.sipbaseadaptermodule.bean;

public class StopVtCallReq extends BaseVtCallReq {
    // 设备主叫ID, 终端为本地
    public int callId;

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }
}
