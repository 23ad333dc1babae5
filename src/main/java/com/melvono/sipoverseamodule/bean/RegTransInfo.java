/*
 * Holds a device IP and SIP port as a plain bean with public fields and matching accessors.
 */
package com.melvono.sipoverseamodule.bean;

/**
 * 注册重定向(302)时返回的新地址
 */
public class RegTransInfo {
    public String deviceIP;
    public int sipPort;

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public int getSipPort() {
        return sipPort;
    }

    public void setSipPort(int sipPort) {
        this.sipPort = sipPort;
    }
}
