/*
 * Plain holder of the parameters for joining a SIP server: credentials, server address and port,
 * local IP, heartbeat interval and access source. It is not Parcelable, and setHeartBeatDuration
 * is the only method that applies a rule to a value.
 */
package com.melvono.sipbaseadaptermodule.info;

/**
 * 接入sip服务器所需的参数
 */
public class SipServerInfo {

    public String password;//密码
    public String callNumber;//呼叫号码
    public String sipIP;//sip IP
    public int sipPort;//sip port

    public  String uniqueKey;

    /**
     * Starts non-null, unlike the other string fields.
     */
    public String localIP = "";//本地IP

    /**
     * Starts at 60 without passing through the setter. Because the field is public, a direct
     * assignment also skips the clamp in setHeartBeatDuration.
     */
    public int heartBeatDuration = 60;//心跳间隔

    public int accesssSource;//接入平台

    private static final int MIN_HEART_BEAT_DURATION = 30;

    public int getAccesssSource(){
        return accesssSource;
    }

    public void setAccesssSource(int accesssSource){
        this.accesssSource = accesssSource;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getSipIP() {
        return sipIP;
    }

    public void setSipIP(String sipIP) {
        this.sipIP = sipIP;
    }

    public int getSipPort() {
        return sipPort;
    }

    public void setSipPort(int sipPort) {
        this.sipPort = sipPort;
    }

    public String getLocalIP() {
        return localIP;
    }

    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }

    public int getHeartBeatDuration() {
        return heartBeatDuration;
    }

    // Non-positive values disable the heartbeat; positive values are raised to the minimum.
    public void setHeartBeatDuration(int heartBeatDuration) {
        // Examples: -5 or 0 give 0; 10 and 30 give 30; 45 stays 45.
        if (heartBeatDuration <= 0) {
            this.heartBeatDuration = 0;
        } else if(heartBeatDuration <= MIN_HEART_BEAT_DURATION){
            this.heartBeatDuration = MIN_HEART_BEAT_DURATION;
        }else{
            this.heartBeatDuration = heartBeatDuration;
        }
    }


    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        // Leaves out password and uniqueKey. Only the server address and port, local IP,
        // heartbeat, call number and access source appear.
        return "sipIP: " + sipIP + ", sipPort = " + sipPort +", localIP = " + localIP + ", heartBeatDuration = " + heartBeatDuration
                + ", callNumber = "+ callNumber + ", accesssSource =" + accesssSource;
    }
}
