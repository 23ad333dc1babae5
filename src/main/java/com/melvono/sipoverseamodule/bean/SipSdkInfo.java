/*
 * Pairs one SIP server's registration settings with the SipComponent used for it, along with a
 * string key and an integer index. All four fields are public, have matching accessors and are not
 * checked. Keeping the settings and the component consistent is therefore up to whoever fills the
 * bean.
 */
package com.melvono.sipoverseamodule.bean;

import com.mm.sipStack.SipComponent;

/**
 * 一个SIP服务器的注册信息与其SipComponent
 */
public class SipSdkInfo {
    public String uniqueKey;
    public int index;
    public SipMobileServerInfo sipMobileServerInfo;
    public SipComponent sipComponent;

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public SipMobileServerInfo getSipMobileServerInfo() {
        return sipMobileServerInfo;
    }

    public void setSipMobileServerInfo(SipMobileServerInfo sipMobileServerInfo) {
        this.sipMobileServerInfo = sipMobileServerInfo;
    }

    public SipComponent getSipComponent() {
        return sipComponent;
    }

    public void setSipComponent(SipComponent sipComponent) {
        this.sipComponent = sipComponent;
    }
}
