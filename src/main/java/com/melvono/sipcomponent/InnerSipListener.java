/*
 * Receives SIP signals on SipManager's behalf and, for an incoming invite, opens
 * ReceiveCallActivity when the built-in UI is configured. SipManager registers it with the core
 * only when a built-in UI flag is on, and hands it the config after init. On a peer's bye it
 * clears the busy flag in the bus data provider; other signals are ignored.
 */
package com.melvono.sipcomponent;

import android.content.Intent;

import com.melvono.sipbaseadaptermodule.info.AnswerNotifyInfo;
import com.melvono.sipbaseadaptermodule.info.ByteVtCallInfo;
import com.melvono.sipbaseadaptermodule.info.CancelVtCallInfo;
import com.melvono.sipbaseadaptermodule.info.RingNotifyInfo;
import com.melvono.sipbaseadaptermodule.info.VtCallNotifyInfo;
import com.melvono.sipbaseadaptermodule.listener.ISipSignalListener;
import com.melvono.sipcomponent.activity.ReceiveCallActivity;

/**
 * Sip监听回调
 */
public class InnerSipListener  implements ISipSignalListener {


    /**
     * Stays null until SipManager.setConfig has run.
     */
    public SipManagerConfig sipManagerConfig;

    public void setConfig(SipManagerConfig sipManagerConfig) {
        this.sipManagerConfig = sipManagerConfig;
    }

    /**
     * 收到邀请
     *
     * @param info Vt呼叫信息
     */
    @Override
    public void onVtCallInvite(VtCallNotifyInfo info) {
        // Read once into a local so the null checks and the intent all use the same config, even
        // if setConfig replaces the field meanwhile.
        SipManagerConfig currentConfig = sipManagerConfig;
        if (null == currentConfig) {

            return ;
        }
        if (null == currentConfig.getActivity()) {
            return ;
        }
        // Only the receive UI flag gates the launch; with it off, the invite is dropped here and
        // left to any other registered listeners.
        if (!currentConfig.isUseReceiveUI()) {
            return ;
        }
        Intent intent = new Intent(currentConfig.getActivity(), ReceiveCallActivity.class);
        // The info travels as a Parcelable extra, which is why VtCallNotifyInfo writes and reads
        // its fields in matching order.
        intent.putExtra("KEY_VT_CALL_INFO",info);
        currentConfig.getActivity().startActivity(intent);
    }

    @Override
    public void onVtCallCancel(CancelVtCallInfo info) {

    }

    /**
     * 收到主动取消
     *
     * @param info Vt呼叫信息
     */
    @Override
    public void onVtCallBye(ByteVtCallInfo info) {
        // Stores the flag through the bus data provider, so setBusDataProvider must have been
        // called before a bye arrives.
        SipManager.getInstance().getEntranceListener().putExtendAttr("isCallBusy",false);

    }

    @Override
    public void onEmptyNotify() {

    }

    @Override
    public void onBusyNotify() {

    }

    @Override
    public void onRingNotify(RingNotifyInfo ringNotifyInfo) {

    }

    @Override
    public void onReceiveInviteNotify(AnswerNotifyInfo answerNotifyInfo) {

    }

    @Override
    public void onClientDialogNotify(String s) {

    }
}
