package com.melvono.sipbaseadaptermodule.listener;

/**
 * SCS状态监听
 */
public interface IScsStatusListener {


    /**
     * scs上线
     */
    void onScsOnLine();

    /**
     * scs离线
     */
    void onScsOffLine();


}
