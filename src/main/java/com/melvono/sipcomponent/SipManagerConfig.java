/*
 * Holds the settings SipManager reads: the application context, an activity used to launch the
 * built-in receive screen, the SIP server list, two UI switches and three time limits in seconds.
 * Instances are only made through the nested Build. Build starts with both UIs on, 30-second dial
 * and receive waits and a 600-second call limit, and build() copies its fields once.
 */
package com.melvono.sipcomponent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.melvono.sipbaseadaptermodule.info.SipServerInfo;

import java.util.List;

/**
 * sip配置
 */
public class SipManagerConfig {
    public Context applicationContext;
    public Activity activity;
    public List<SipServerInfo> sipServerInfos;
    public boolean useReceiveUI;//使用内置接听界面
    public boolean useDialUI;//使用内置拨号界面
    public int dialWaitTime;//呼叫状态最大等待时间(秒)
    public int receiveWaitTime;//接听状态最大等待时间(秒)
    public int communicationTime;//通信最大时间(秒)

    /**
     * Copies references, so the server list is shared with the builder, and later changes to that
     * list show up in every config built from it.
     */
    private SipManagerConfig(Build build){
        this.sipServerInfos = build.sipServerInfos;
        this.useReceiveUI = build.useReceiveUI;
        this.useDialUI = build.useDialUI;
        this.applicationContext = build.applicationContext;
        this.activity = build.activity;
        this.dialWaitTime = build.dialWaitTime;
        this.receiveWaitTime = build.receiveWaitTime;
        this.communicationTime = build.communicationTime;
    }

    /**
     * InnerSipListener uses this as the context for starting ReceiveCallActivity; a null activity
     * means incoming invites open no screen.
     */
    public Activity getActivity() {
        return activity;
    }


    public Context getApplicationContext() {
        return applicationContext;
    }

    public List<SipServerInfo> getSipServerInfos() {
        return sipServerInfos;
    }

    public boolean isUseReceiveUI() {
        return useReceiveUI;
    }
    public boolean isUseDialUI() {
        return useDialUI;
    }

    public int getDialWaitTime() {
        return dialWaitTime;
    }

    public int getReceiveWaitTime() {
        return receiveWaitTime;
    }

    public int getCommunicationTime() {
        return communicationTime;
    }

    public static class Build {
        public Context applicationContext;
        public Activity activity;
        public List<SipServerInfo> sipServerInfos;
        public boolean useReceiveUI = true;//默认使用内置接听界面
        public boolean useDialUI = true;//默认使用内置拨号界面
        public int dialWaitTime = 30;//呼叫状态最大等待时间(秒)
        public int receiveWaitTime = 30;//接听状态最大等待时间(秒)
        public int communicationTime = 600;//通信最大时间(秒)


        /**
         * Each call yields a new config from the builder's current state. Later setter calls on
         * the builder do not affect configs already built, except through the shared list.
         */
        public SipManagerConfig build(){
            return new SipManagerConfig(this);
        }

        public Build setApplicationContext(Context applicationContext){
            // instanceof is false for null, so passing null also throws, and an Activity context
            // is rejected too.
            if (!(applicationContext instanceof  Application)){
                throw new IllegalArgumentException("context not application instance");
            }
            this.applicationContext = applicationContext;
            return this;
        }

        public Build setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Build setSipServerInfos(List<SipServerInfo> sipServerInfos) {
            this.sipServerInfos = sipServerInfos;
            return this;
        }

        public Build setUseReceiveUI(boolean useUI){
            this.useReceiveUI = useUI;
            return this;
        }

        public Build setUseDialUI(boolean useDialUI){
            this.useDialUI = useDialUI;
            return this;
        }

        /**
         * Stored as given with no range check here, so 0 or negative values reach the config
         * unchanged; the same holds for the other wait and time setters.
         */
        public Build setDialWaitTime(int dialWaitTime) {
            this.dialWaitTime = dialWaitTime;
            return this;
        }

        public Build setReceiveWaitTime(int receiveWaitTime){
            this.receiveWaitTime = receiveWaitTime;
            return this;
        }

        public Build setCommunicationTime(int communicationTime) {
            this.communicationTime = communicationTime;
            return this;
        }
    }
}
