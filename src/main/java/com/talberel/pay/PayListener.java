/*
 * Callback contract that DhPayPlugin passes to WXPay for payment outcomes.
 */
package com.talberel.pay;

public interface PayListener {

    void onPaySuccess(String code, String msg);
    void onPayFail(String code, String msg);

    /**
     * 确认支付
     */
    void onPayConfirm(String code);

}
