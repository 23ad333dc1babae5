/*
 * Mutable holder for extra login details: DDNS use, device serial, port, device type, IP, TCP
 * relay use, login type and an OpenUserInfo. All fields are public with plain accessors, and
 * nothing checks or links the values, so a port of 0 or a null IP is stored as given.
 */
package com.android.dahua.dhplaycomponent.common;

public class LoginExtInfo {
    public boolean isDDNS;
    public String deviceSN;
    public int port;
    public int deviceType;
    public String IP;
    public boolean isTcpRelay;
    public int loginType;
    public OpenUserInfo openUserInfo;
    public boolean isDDNS() {
        return isDDNS;
    }
    public void setDDNS(boolean DDNS) {
        isDDNS = DDNS;
    }
    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }
    public String getDeviceSN() {
        return deviceSN;
    }
    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }
    public String getIP() {
        return IP;
    }
    /**
     * This setter and setTcpRelay below both write the same isTcpRelay field, so either name works
     * and the later call wins.
     */
    public void setIsTcpRelay(boolean isTcpRelay)
    {
        this.isTcpRelay = isTcpRelay;
    }
    public boolean isTcpRelay()
    {
        return isTcpRelay;
    }
    public void setLoginType(int loginType)
    {
        this.loginType = loginType;
    }
    public int getLoginType()
    {
        return loginType;
    }

    public OpenUserInfo getOpenUserInfo() {
        return openUserInfo;
    }

    public void setOpenUserInfo(OpenUserInfo openUserInfo) {
        this.openUserInfo = openUserInfo;
    }

    public void setTcpRelay(boolean isTcpRelay)
    {
        this.isTcpRelay = isTcpRelay;
    }

}
