/*
 * Holds the caller id reported with a remote hang-up, through either the public field or its
 * getter and setter.
 */
package com.melvono.sipbaseadaptermodule.info;

/**
 * 对方挂断(BYE)信息
 */
public class ByteVtCallInfo {
    public String callerId;

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }
}
