/*
 * Base for the VT call request beans, holding the sipKey shared by all of them.
 */
package com.melvono.sipbaseadaptermodule.bean;

public class BaseVtCallReq {
    // SipKey(被叫账号+接收设备号+主叫号码)
    public String sipKey;

    public String getSipKey() {
        return sipKey;
    }

    public void setSipKey(String sipKey) {
        this.sipKey = sipKey;
    }
}
