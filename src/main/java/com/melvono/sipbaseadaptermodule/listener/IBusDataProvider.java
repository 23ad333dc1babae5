package com.melvono.sipbaseadaptermodule.listener;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.melvono.sipbaseadaptermodule.bean.ChannelBean;
import com.melvono.sipbaseadaptermodule.bean.DeviceCallNumberBean;

/**
 * 主叫业务提供者
 */
public interface IBusDataProvider {

    /**
     * 根据呼叫号码获取设备信息
     *
     * @param strCallNumber 呼叫号码
     */
    DeviceCallNumberBean onGetDevInfoByCallNumber(String strCallNumber, String strFromAddr);

    /**
     * 根据设备id获取对应通道
     *
     * @param strDeviceId 设备ID
     */
    ChannelBean onGetDoorChannelByDeviceId(String strDeviceId);

    /**
     * 根据设备id获取对应通道
     *
     * @param strDeviceId 设备ID
     */
    ChannelBean onGetVideoChannelByDeviceId(String strDeviceId);


    /**
     * 开门
     *
     * @param nCallType   呼叫类型
     * @param strDevId    开门指令对应的设备id
     * @param nChannel    开门通道
     * @param listener    操作结果监听
     */
    void onDoorOpen(int nCallType, String strDevId, int nChannel, OnDoorResultListener listener);

    /**
     * 根据设备信息获取播放设备
     *
     * @param deviceCallNumberBean 设备信息
     */
    Camera onGetPlayVideoCamera(DeviceCallNumberBean deviceCallNumberBean);

    /**
     * 根据设备信息获取回放设备
     *
     * @param deviceCallNumberBean 设备信息
     */
    Camera onGetPlayVideoCameraReplay(DeviceCallNumberBean deviceCallNumberBean);

    /**
     * 身份认证
     *
     * @param strCallNumber 呼叫号码
     * @param listener      操作结果监听
     */
    void onAuth(String strCallNumber, OnAuthResultListener listener);

    /**
     * 根据设备ID和通道ID获取设备名称
     *
     * @param strDevId     设备ID
     * @param strChannelId 通道ID
     */
    String onGetgetDeviceName(String strDevId, String strChannelId);

    /**
     * 放入业务方的扩展数据
     *
     * @param key  扩展key
     * @param data 扩展数据
     */
    void putExtendAttr(String key, Object data);

    /**
     * 获取核心业务的扩展属性
     *
     * @param key 扩展key
     */
    Object getExtendAttr(String key);
    /**
     * 身份认证结果监听
     */
    interface OnAuthResultListener {
        /**
         * 身份认证结果
         *
         * @param isSuccess true 成功 false 失败
         * @param strMsg    提示文本
         */
        void onAuthResult(boolean isSuccess, String strMsg);
    }

    /**
     * 多方通话开门结果监听
     */
    interface OnDoorResultListener {
        /**
         * 多方通话开门结果
         *
         * @param isSuccess true 成功 false 失败
         * @param strMsg    提示文本
         */
        void onDoorResult(boolean isSuccess, String strMsg);
    }

}
