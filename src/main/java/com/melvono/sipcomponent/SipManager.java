/*
 * Exposes the SIP call module as a process-wide singleton that forwards each operation to
 * SipModuleImp's singleton. A SipManagerConfig must be set first, on the main thread, through
 * setConfig. Until then every forwarding method does nothing or returns -1, and
 * getClientDialogState returns 0. setConfig runs init with the configured server list, which
 * registers the shared InnerSipListener when either built-in UI flag is on; uninit unregisters it
 * under the same condition. The bus data provider and record listener are held here for other code
 * to fetch, and InnerSipListener reaches the provider through getInstance.
 */
package com.melvono.sipcomponent;

import android.app.Application;
import android.os.Looper;

import com.melvono.sipbaseadaptermodule.SipModuleImp;
import com.melvono.sipbaseadaptermodule.SipModuleInterface;
import com.melvono.sipbaseadaptermodule.bean.ByeVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.CancelVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.InviteVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.RejectVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.StartVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.StopVtCallReq;
import com.melvono.sipbaseadaptermodule.info.SipServerInfo;
import com.melvono.sipbaseadaptermodule.listener.IBusDataProvider;
import com.melvono.sipbaseadaptermodule.listener.IOperationRecordListener;
import com.melvono.sipbaseadaptermodule.listener.IScsStatusListener;
import com.melvono.sipbaseadaptermodule.listener.ISipSignalListener;

import java.util.List;
import java.util.Map;

/**
 * Sip模块对外接口
 */
public class SipManager implements SipModuleInterface{
    /**
     * single
     */
    public static SipManager mInstance = null;
    /**
     * Null until setConfig. Every call operation checks it and bails out while it is null, so it
     * also acts as the configured flag.
     */
    public SipManagerConfig sipManagerConfig;
    /**
     * One listener instance is kept for the manager's lifetime, so uninit unregisters the same
     * object that init registered.
     */
    public InnerSipListener innerSipListener = new InnerSipListener();
    //接听控制
    public boolean isSuccessConnectTalk = false;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static SipManager getInstance() {
        if (null == mInstance) {
            mInstance = new SipManager();
        }
        return mInstance;
    }

    public boolean isSuccessConnectTalk() {
        return isSuccessConnectTalk;
    }

    public void setSuccessConnectTalk(boolean successConnectTalk) {
        isSuccessConnectTalk = successConnectTalk;
    }

    public void setConfig(SipManagerConfig config) {

        if (config != null && config.getSipServerInfos() != null && config.getSipServerInfos().size() != 0) {
            boolean isApplication = config.getApplicationContext() instanceof Application;
        }
        // The thread check comes before the field is assigned, so a call from a worker thread
        // throws and leaves any earlier config in place.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("SipManager must setConfig in main thread.");
        }
        this.sipManagerConfig = config;
        // init needs the field already set, or it returns -1. It runs before the listener gets the
        // config, so an invite delivered in between finds a null config in InnerSipListener and is
        // ignored.
        init(sipManagerConfig.getSipServerInfos());
        innerSipListener.setConfig(sipManagerConfig);
    }

    public SipManagerConfig getConfig() {
        return sipManagerConfig;
    }

    /**
     * Supplied by the app. It is returned by getEntranceListener and used by InnerSipListener to
     * store extend attributes.
     */
    public IBusDataProvider mBusDataProvider;
    public IOperationRecordListener mOperRecordListener;
    public void setBusDataProvider(IBusDataProvider busDataProvider) {
        mBusDataProvider = busDataProvider;
    }

    /**
     * Returns the provider passed to setBusDataProvider, or null if none was set.
     */
    public IBusDataProvider getEntranceListener() {
        return mBusDataProvider;
    }

    public void setOperRecordListener(IOperationRecordListener operRecordListener) {
        mOperRecordListener = operRecordListener;
    }

    public IOperationRecordListener getOperRecordListener() {
        return mOperRecordListener;
    }

    /**
     * 设置外部扩展数据
     *
     * @param busExtendData 扩展数据
     */

    @Override
    public void setBusExtendData(Map<String, Object> busExtendData) {
        // Passes straight through with no config check, unlike the call operations, so it also
        // works before setConfig.
        SipModuleImp.getInstance().setBusExtendData(busExtendData);
    }



    /**
     * 获取核心层扩展数据
     */
    @Override
    public Map<String, Object> getBusExtendData() {
         return  SipModuleImp.getInstance().getBusExtendData();
    }

    /**
     * 启动，使用sip必须先异步调用启动实现语音功能
     */
    @Override
    public void start() {
        // Without a config, the call is dropped silently; there is no return value to report it.
        if (null == sipManagerConfig) {
            return;
        }
        SipModuleImp.getInstance().start();
    }

    /**
     * 停止，不再使用sip功能
     */
    @Override
    public void stop() {
        if (null == sipManagerConfig) {
            return;
        }
        SipModuleImp.getInstance().stop();
    }

    /**
     * 获取拨号客户端对话状态
     *
     * @param strAccount   账号
     * @param strDevId     设备ID
     * @param strChannelId 通道ID
     * @param strAddress   ip地址
     *                     适用于对端被叫服务器是smart_dial，SIP账号为SIP:smart_dial1001@xx.xx.xx.xx:5080
     *                     当前用户传PC端用户名，其余用户传android
     */
    @Override
    public int getClientDialogState(String strAccount, String strDevId, String strChannelId, String strAddress) {
        if (null == sipManagerConfig) {
            return 0;
        }
        // Both branches return 0, so the return value carries no dialog state.
        SipModuleImp.getInstance().getClientDialogState(strAccount, strDevId, strChannelId, strAddress);
        return 0;
    }

    /**
     * 初始化并启动sip
     *
     * @param sipInfos sip服务器配置信息
     * @return 0：成功，-1：失败
     */
    @Override
    public int init(SipServerInfo sipInfos) {
        // The single-server variant follows the same guard, thread rule and listener registration
        // as the list variant below.
        if (null == sipManagerConfig) {
            return -1;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("SipManager must init in main thread.");
        }
        // Registers the built-in listener only when a built-in UI is wanted, so apps that turn
        // both off handle all signals through their own listeners.
        if (sipManagerConfig.isUseDialUI() || sipManagerConfig.isUseReceiveUI() ) {
            SipModuleImp.getInstance().registerSipSignalListener(innerSipListener);
        }
        // Returns whatever SipModuleImp.init reports; the -1 above comes only from the missing
        // config.
        return SipModuleImp.getInstance().init(sipInfos);
    }

    /**
     * 初始化并启动sip
     *
     * @param listSipServer sip服务器列表
     * @return 0：成功，-1：失败
     */
    @Override
    public int init(List<SipServerInfo> listSipServer) {
        if (null == sipManagerConfig) {
            return -1;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("SipManager must init in main thread.");
        }
        if (sipManagerConfig.isUseDialUI() || sipManagerConfig.isUseReceiveUI() ) {
            SipModuleImp.getInstance().registerSipSignalListener(innerSipListener);
        }
        return SipModuleImp.getInstance().init(listSipServer);
    }

    /**
     * 停止，注销sip
     */
    @Override
    public void uninit() {
        if (null == sipManagerConfig) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("SipManager must uninit in main thread.");
        }
        // Mirrors the condition used in init, so the listener registered there is the one removed.
        // Changing the UI flags on the config between init and uninit would break that pairing.
        if (sipManagerConfig.isUseDialUI() || sipManagerConfig.isUseReceiveUI() ) {
            SipModuleImp.getInstance().unRegisterSipSignalListener(innerSipListener);
        }
        // The core is uninitialized even when no listener was registered.
        SipModuleImp.getInstance().uninit();
    }

    /**
     * 注册sip信令消息监听，监听sip状态
     *
     * @param listener sip信令监听
     */
    @Override
    public void registerSipSignalListener(ISipSignalListener listener) {
        // Listeners passed before setConfig are dropped, not queued, so register after
        // configuring.
        if (null == sipManagerConfig) {
            return;
        }
        SipModuleImp.getInstance().registerSipSignalListener(listener);
    }

    /**
     * 注销sip信令消息监听
     *
     * @param listener sip信令监听
     */
    @Override
    public void unRegisterSipSignalListener(ISipSignalListener listener) {
        if (null == sipManagerConfig) {
            return;
        }
        SipModuleImp.getInstance().unRegisterSipSignalListener(listener);
    }


    /**
     * SCS注册监听
     *
     * @param listener listener
     */
    @Override
    public void registerScsStatusListener(IScsStatusListener listener) {
        if (null == sipManagerConfig) {
            return;
        }
        SipModuleImp.getInstance().registerScsStatusListener(listener);
    }

    /**
     * SCS销毁监听
     *
     * @param listener listener
     */
    @Override
    public void unRegisterScsStatusListener(IScsStatusListener listener) {
        if (null == sipManagerConfig) {
            return;
        }
        SipModuleImp.getInstance().unRegisterScsStatusListener(listener);
    }

    /**
     * 发起SIP呼叫，此接口主要用在使用和终端设备打可视对讲或者访客端应用内访客打给客户端用户。
     *
     * @param inviteInfo 请求信息
     * @return 生成的会话ID，未配置时返回-1
     */
    @Override
    public long inviteVtCall(InviteVtCallReq inviteInfo) {
        // Here -1 means no config; otherwise the core's session ID is returned as is.
        if (null == sipManagerConfig) {
            return -1;
        }
        return SipModuleImp.getInstance().inviteVtCall(inviteInfo);
    }

    /**
     * 拒绝接听
     *
     * @param rejectInfo 请求信息
     * @param rejectType 拒绝类型
     * @return 0代表成功
     */
    @Override
    public long rejectVtCall(RejectVtCallReq rejectInfo, int rejectType) {
        // Every call operation from here on uses the same guard, returning -1 without a config and
        // otherwise passing the core's return value through unchanged.
        if (null == sipManagerConfig) {
            return -1;
        }
        return SipModuleImp.getInstance().rejectVtCall(rejectInfo, rejectType);
    }

    /**
     * 取消VT呼叫(收到对方应答之前)
     *
     * @param cancelInfo 请求信息
     * @return 0代表成功
     */
    @Override
    public long hangUpVtCall(CancelVtCallReq cancelInfo) {
        if (null == sipManagerConfig) {
            return -1;
        }
        return SipModuleImp.getInstance().hangUpVtCall(cancelInfo);
    }

    /**
     * 结束多方通话
     *
     * @param byeVtCallReq 请求信息
     * @return 0代表成功
     */
    @Override
    public long byeVtCall(ByeVtCallReq byeVtCallReq) {
        if (null == sipManagerConfig) {
            return -1;
        }
        return SipModuleImp.getInstance().byeVtCall(byeVtCallReq);
    }

    /**
     * 开启多方会话
     *
     * @param startVtCallReq 请求信息
     * @return 会话ID
     */
    @Override
    public long startVtCall(StartVtCallReq startVtCallReq) {
        if (null == sipManagerConfig) {
            return -1;
        }
        return SipModuleImp.getInstance().startVtCall(startVtCallReq);
    }

    /**
     * 关闭多方会话
     *
     * @param stopVtCallReq 请求信息
     * @return 0成功
     */
    @Override
    public long stopVtCall(StopVtCallReq stopVtCallReq) {
        if (null == sipManagerConfig) {
            return -1;
        }
        return SipModuleImp.getInstance().stopVtCall(stopVtCallReq);
    }
}
