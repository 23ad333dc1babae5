/*
 * Sends WeChat payment requests and routes the reply to the one PayListener waiting for it.
 * registerWxApi must run before pay, because pay dereferences the API object it creates. pay
 * stores the listener in the shared instance. The reply Intent is given to handlerIntent, which
 * lets the SDK call onResp, and onResp clears the listener before reporting, so each request
 * yields at most one result.
 */
package com.talberel.pay.wxpay;

import android.content.Context;
import android.content.Intent;

import com.talberel.pay.PayListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付（App 支付和小程序支付）：注册到微信、发起请求，微信的回调经 WXPayEntryActivity 交回这里，
 * 由等待中的 PayListener 收到结果（errCode 0 为成功）。
 */
public class WXPay implements IWXAPIEventHandler {

    private static WXPay mWXPay;
    /**
     * This is null until registerWxApi runs.
     */
    private IWXAPI mWXApi;
    /**
     * The listener of the request in flight; a later pay call replaces it.
     */
    private PayListener mPayListener;

    /**
     * 共用一个实例，回调的 Activity 才能找到等待中的监听
     */
    public static synchronized WXPay newInstance() {
        if (mWXPay == null) {
            mWXPay = new WXPay();
        }
        return mWXPay;
    }

    public WXPay registerWxApi(Context context, String appId) {
        // The application context is used so that the API object does not hold on to an Activity.
        mWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        mWXApi.registerApp(appId);
        return this;
    }

    /**
     * @param req PayReq（App 支付）或 WXLaunchMiniProgram.Req（小程序支付）
     */
    public void pay(PayListener listener, BaseReq req) {
        // Fails at once with ERR_UNSUPPORT when WeChat is not installed, and the listener is not
        // stored.
        if (!mWXApi.isWXAppInstalled()) {
            listener.onPayFail(String.valueOf(BaseResp.ErrCode.ERR_UNSUPPORT), "未安装微信");
            return;
        }
        mPayListener = listener;
        // When sendReq returns false, the stored listener is cleared so a late reply cannot reach
        // it, and ERR_SENT_FAILED is reported.
        if (!mWXApi.sendReq(req)) {
            mPayListener = null;
            listener.onPayFail(String.valueOf(BaseResp.ErrCode.ERR_SENT_FAILED), "发起支付失败");
        }
    }

    /**
     * 微信回调的 Intent
     */
    public void handlerIntent(Intent intent) {
        // The Intent is ignored if registerWxApi never ran.
        if (mWXApi != null) {
            mWXApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        PayListener listener = mPayListener;
        if (listener == null) {
            return;
        }
        // Cleared before the callback, so a duplicate reply finds no listener and is dropped.
        mPayListener = null;
        // Only ERR_OK (0) is success. Every other code, including a user cancel, goes to onPayFail
        // with the code as a string.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onPaySuccess(String.valueOf(resp.errCode), resp.errStr);
        } else {
            listener.onPayFail(String.valueOf(resp.errCode), resp.errStr);
        }
    }
}
