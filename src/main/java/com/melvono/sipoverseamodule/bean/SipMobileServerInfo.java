/*
 * Carries the settings for one SIP registration: account and password, the server host and port,
 * the local IP and port, a user-agent string, and two timing values. The fields are public and
 * also have getter/setter pairs, so direct access and bean-style serialization see the same data.
 * Nothing is checked here. Unset strings stay null and unset ints stay 0, and that is what gets
 * passed on. The units of expireTime and keepAliveTime are not defined in this class.
 */
package com.melvono.sipoverseamodule.bean;

/**
 * 注册到SIP服务器的连接参数，序列化为JSON交给SipComponent
 */
public class SipMobileServerInfo {
    public String account;
    public String password;
    public String primarySipServer;
    public int serverSipPort;
    public String localIp;
    public int localSipPort;
    public String userAgent;
    public int expireTime;
    public int keepAliveTime;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPrimarySipServer() {
        return primarySipServer;
    }

    public void setPrimarySipServer(String primarySipServer) {
        this.primarySipServer = primarySipServer;
    }

    public int getServerSipPort() {
        return serverSipPort;
    }

    public void setServerSipPort(int serverSipPort) {
        this.serverSipPort = serverSipPort;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public int getLocalSipPort() {
        return localSipPort;
    }

    public void setLocalSipPort(int localSipPort) {
        this.localSipPort = localSipPort;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public int getKeepAliveTime() {
        return keepAliveTime;
    }

    public void setKeepAliveTime(int keepAliveTime) {
        this.keepAliveTime = keepAliveTime;
    }
}
