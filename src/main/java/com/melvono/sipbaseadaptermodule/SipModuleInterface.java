/*
 * Defines the contract shared by the adapter and the implementation it loads. It covers business
 * extension data, the lifecycle calls init, start, stop and uninit, registration of signalling and
 * server-status listeners, and the VT call operations. Each call operation takes a request bean
 * that extends BaseVtCallReq and returns a long. The adapter returns -1 from these operations when
 * no implementation is present.
 */
package com.melvono.sipbaseadaptermodule;

import com.melvono.sipbaseadaptermodule.bean.ByeVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.CancelVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.InviteVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.RejectVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.StartVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.StopVtCallReq;
import com.melvono.sipbaseadaptermodule.info.SipServerInfo;
import com.melvono.sipbaseadaptermodule.listener.IScsStatusListener;
import com.melvono.sipbaseadaptermodule.listener.ISipSignalListener;

import java.util.List;
import java.util.Map;

public interface SipModuleInterface {
    /**
     * Hands over a map of extra business data; the adapter forwards it unchanged.
     */
    void setBusExtendData(Map<String, Object> params);

    Map<String, Object> getBusExtendData();

    void start();

    void stop();

    /**
     * Returns an int dialog state for the given callee user, callee device, caller number and
     * view.
     */
    int getClientDialogState(String toUserSipId, String toDeviceSipId, String fromNumber, String view);

    /**
     * 单域/双域初始化
     */
    int init(SipServerInfo sipServerInfo);
    /**
     * Overload that takes a list of server descriptions, so more than one server can be set up at
     * once.
     */
    int init(List<SipServerInfo> sipServerInfoList);


    /**
     * 去初始化
     */
    void  uninit();


    /**
     * 注册通话信令监听器
     */
    void registerSipSignalListener(ISipSignalListener signalListener);

    /**
     * 反注册通话信令监听器
     */
    void unRegisterSipSignalListener(ISipSignalListener signalListener);

    /**
     * 注册服务器状态监听器
     */
    void registerScsStatusListener(IScsStatusListener scsStatusListener);

    /**
     * 反注册服务器状态监听器
     */
    void unRegisterScsStatusListener(IScsStatusListener scsStatusListener);

    /**
     * 发起VT通话
     */
    long inviteVtCall(InviteVtCallReq request);

    /**
     * 拒绝VT通话
     */
    long rejectVtCall(RejectVtCallReq req,int statusCode);

    /**
     * 取消外呼
     */
    long hangUpVtCall(CancelVtCallReq req);

    /**
     * 结束VT通话
     */
    long byeVtCall(ByeVtCallReq req);

    /**
     * 通知服务端开始传输视频数据
     */
    long startVtCall(StartVtCallReq req);

    /**
     * 通知服务端停止传输视频数据
     */
    long stopVtCall(StopVtCallReq req);
}
