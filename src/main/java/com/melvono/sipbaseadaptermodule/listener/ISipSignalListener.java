package com.melvono.sipbaseadaptermodule.listener;

import com.melvono.sipbaseadaptermodule.info.AnswerNotifyInfo;
import com.melvono.sipbaseadaptermodule.info.ByteVtCallInfo;
import com.melvono.sipbaseadaptermodule.info.CancelVtCallInfo;
import com.melvono.sipbaseadaptermodule.info.RingNotifyInfo;
import com.melvono.sipbaseadaptermodule.info.VtCallNotifyInfo;

/**
 * sip层信令的监听
 */
public interface ISipSignalListener {
    /**
     * 收到邀请
     *
     * @param info Vt呼叫信息
     */
    void onVtCallInvite(VtCallNotifyInfo info);

    /**
     * 收到取消
     *
     * @param info Vt呼叫信息
     */
    void onVtCallCancel(CancelVtCallInfo info);

    /**
     * 收到主动取消
     *
     * @param info Vt呼叫信息
     */
    void onVtCallBye(ByteVtCallInfo info);

    /**
     * 空闲通知
     */
    void onEmptyNotify();

    /**
     * 忙通知
     */
    void onBusyNotify();

    /**
     * 振铃通知，拨打方收到的来自被叫端的振铃
     */
    void onRingNotify(RingNotifyInfo ringNotifyInfo);

    /**
     * 收到客户端接听通知，拨打方接收到的来自被叫端接听状态的通知
     */

    void onReceiveInviteNotify(AnswerNotifyInfo answerNotifyInfo);

    /**
     * 客户端对话状态通知，拨打方接收到的来自被叫端的对话状态（1.忙/空闲；2.接听状态（接听/未接听））
     * @param strJson 对话状态
     */
    void onClientDialogNotify(String strJson);
}
