/*
 * Holds the argument-map keys that DhPayPlugin reads from Dart calls, the app id used when
 * registering before the mini program launch, and pay-result event keys paired with numeric codes.
 */
package com.talberel.pay;

public class Constants {

    public static final String APPID = "appid";
    public static final String PARTNERID = "partnerid";
    public static final String PREPAYID = "prepayid";
    /**
     * The key is "package", but the field has a different name because package is a Java keyword;
     * its value is copied into PayReq.packageValue.
     */
    public static final String PACKAGEVALUE = "package";

    public static final String NONCESTR = "noncestr";

    public static final String TIMESTAMP = "timestamp";

    public static final String SIGN = "sign";

    public static final String TOKEN = "token";

    public static final String STATUS = "status";

    public static final String GH_APPID = "ghAppid";

    public static final String GATEWAY_URL = "gatewayUrl";


    /**
     * DhPayPlugin.onWxPayMini registers with this value rather than with the appid argument.
     */
    public static final String valueAppId ="YOUR_WECHAT_APP_ID";

    /**
     * flutter 页面事件处理key
     */
    public static class OnPlayKey{
        /**
         * 支付回调成功
         */
        public final static String PayResultSuccess = "PayResultSuccess";
        /**
         * 支付回调失败
         */
        public final static String PayResultFailed = "PayResultFailed";
    }
    /**
     * Pairs each OnPlayKey string with a fixed int. getKey and getValue just return the fields,
     * which are public and non-final, so they can be reassigned.
     */
    public enum PayResultEvent{
        /**
         * 支付回调失败
         */
        PAY_RESULT_FAILED(OnPlayKey.PayResultFailed, 2),
        /**
         * 支付回调成功
         */
        PAY_RESULT_SUCCESS(OnPlayKey.PayResultSuccess,3);

        public String key;
        public int value;

        PayResultEvent(String key, int value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public int getValue() {
            return value;
        }
    }
}
