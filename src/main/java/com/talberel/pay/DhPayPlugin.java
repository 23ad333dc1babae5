/*
 * Serves the "dh_pay" method channel. onWxPay builds a WeChat PayReq from the argument map, and
 * onWxPayMini builds a WXLaunchMiniProgram request. Both register with WeChat through WXPay and
 * pass it a PayListener that completes the pending Dart result. Both use the activity stored by
 * onAttachedToActivity, so they must run after the plugin is attached to an activity. WeChat's
 * reply intent enters through the static handleIntent, which passes it to WXPay.
 */
package com.talberel.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.talberel.pay.wxpay.WXPay;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.Objects;

public class DhPayPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    public MethodChannel channel;
    public Activity activity;

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        //在这里绑定相关的activity
        activity = binding.getActivity();

    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {

    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "dh_pay");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("onWxPay")) {
            // The raw arguments are cast to Map; an argument that is not a map throws
            // ClassCastException here.
            onWxPay((Map) call.arguments(), result);
        }else if(call.method.equals("onWxPayMini")) {
            onWxPayMini((Map) call.arguments(), result);
        }
         else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    // 将微信回调的 Intent 交给 WXPay 处理
    public static void handleIntent(Intent intent) {
        // Static, so the component receiving the WeChat callback intent can call it without a
        // plugin instance; the intent goes to whatever WXPay.newInstance() returns.
        WXPay.newInstance().handlerIntent(intent);
    }

    /**
     * Reads all seven payment fields through Constants keys; any missing key makes requireNonNull
     * throw NullPointerException before WeChat is contacted.
     */
    public void onWxPay(Map arguments, final MethodChannel.Result result) {
        Log.d("print", "onWxPay:支付信息： " + arguments.toString());

        PayReq payRequest = new PayReq();
        payRequest.appId = Objects.requireNonNull(arguments.get(Constants.APPID)).toString();
        payRequest.partnerId = Objects.requireNonNull(arguments.get(Constants.PARTNERID)).toString();
        payRequest.prepayId = Objects.requireNonNull(arguments.get(Constants.PREPAYID)).toString();
        payRequest.packageValue = Objects.requireNonNull(arguments.get(Constants.PACKAGEVALUE)).toString();
        payRequest.nonceStr = Objects.requireNonNull(arguments.get(Constants.NONCESTR)).toString();
        // toString accepts any value type, so a numeric timestamp 12345 from Dart becomes the
        // string "12345".
        payRequest.timeStamp = Objects.requireNonNull(arguments.get(Constants.TIMESTAMP)).toString();
        payRequest.sign = Objects.requireNonNull(arguments.get(Constants.SIGN)).toString();

        // 支付前先将应用注册到微信
        WXPay.newInstance().registerWxApi(activity, payRequest.appId).pay(new PayListener() {
            @Override
            public void onPaySuccess(final String code, String msg) {
                // Success and failure both complete with result.success(code), so the Dart side
                // tells them apart only by the code string.
                result.success(code);
            }

            @Override
            public void onPayFail(final String code, String msg) {
                result.success(code);
            }

            @Override
            public void onPayConfirm(String code) {
                // Only logs; the Dart result is not completed from here.
                Log.d("print", "onPaySuccess:101    " + code);
            }
        }, payRequest);
    }


    /**
     * 微信小程序支付
     */
    public void onWxPayMini(Map arguments, final MethodChannel.Result result) {
        Log.d("onWxPayMini", "onWxPayMini:支付信息： " + arguments.toString());

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // Builds the page path with query parameters: token abc in app com.example.app gives
        // /pages/pay/index?token=abc&pkg_name=com.example.app. The token is not URL-encoded.
        req.path = "/pages/pay/index?token=" + Objects.requireNonNull(arguments.get(Constants.TOKEN)) +
                "&pkg_name=" + activity.getApplicationContext().getPackageName();  //小程序中的页面地址，路由后面如果携带参数的话需要拼接到path里
        // The ghAppid argument becomes the mini program user name.
        req.userName = Objects.requireNonNull(arguments.get(Constants.GH_APPID)).toString();        // 填小程序原始id
        req.miniprogramType = 0;  //线上版本可以不用填写
        String appId = Objects.requireNonNull(arguments.get(Constants.APPID)).toString();

        // Registers with Constants.valueAppId instead of the appid from the argument map.
        WXPay.newInstance().registerWxApi(activity, Constants.valueAppId).pay(new PayListener() {
            @Override
            public void onPaySuccess(final String code, String msg) {
                result.success(code);
            }

            @Override
            public void onPayFail(final String code, String msg) {
                // As in onWxPay, failure is also reported through result.success.
                result.success(code);
            }

            @Override
            public void onPayConfirm(String code) {
                Log.d("print", "onPaySuccess:101    " + code);
            }
        }, req);
    }



}
