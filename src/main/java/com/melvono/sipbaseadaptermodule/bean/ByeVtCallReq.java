/*
 * Request to end a VT call, addressed by the inherited sipKey plus callId.
 */
package com.melvono.sipbaseadaptermodule.bean;

public class ByeVtCallReq extends BaseVtCallReq {
    // 设备主叫ID, 终端为本地
    public int callId;

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }
}
