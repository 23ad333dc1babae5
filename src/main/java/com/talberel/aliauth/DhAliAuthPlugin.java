/*
 * Bridges a Flutter method channel to a phone-number one-tap login helper, replying to each Dart
 * call through its Result. A call to init builds the shared helper and checks the environment, and
 * later calls use that helper. oneKeyLogin then sets up the login page's click handling, layout
 * and styling, installs a token listener and requests a token. Callbacks from the helper come back
 * later and complete the stored Result with a token, an empty string or a boolean. The activity
 * captured on attach is needed for string resources, toasts and finishing the page.
 */
package com.talberel.aliauth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.nirvana.tools.core.ComponentSdkCore;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DhAliAuthPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {

    public String TAG = "DhAliAuthPlugin";
    public MethodChannel channel;
    public Context context;
    public Activity activity;
    public ProgressDialog mProgressDialog;
    /**
     * Created only in sdkInit, so every other channel method depends on init having been called
     * first.
     */
    public PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    public TokenResultListener mTokenResultListener;
    /**
     * Receives the environment-check outcome; getLoginToken later installs a separate listener
     * with setAuthListener.
     */
    public TokenResultListener mCheckListener;



    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        context = flutterPluginBinding.getApplicationContext();
        // The channel name must match the one used on the Dart side, or no calls will reach this
        // handler.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "dh_ali_auth");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        // Each case either replies right away or hands the Result to code that replies later from
        // a helper callback.
        switch (call.method) {
            case "getPlatformVersion":
                result.success("Android " + Build.VERSION.RELEASE);
                break;
            case "init":
                // The arguments are read as a string map, and only the authSecret key is used.
                Map<String, String> para = call.arguments();
                sdkInit(para.get("authSecret"), result);
                break;
            case "oneKeyLogin":
                oneKeyLogin(result);
                break;
            case "hideLoginLoading":
                // These two cases use the helper created by init.
                mPhoneNumberAuthHelper.hideLoginLoading();
                result.success(null);
                break;
            case "quitLoginPage":
                mPhoneNumberAuthHelper.quitLoginPage();
                result.success(null);
                break;
            default:
                result.notImplemented();
        }

    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    /**
     * Returns without replying. The Result is completed later by mCheckListener: true when the
     * check succeeds, false when it fails.
     */
    public void sdkInit(String authSecret, Result result) {

        mCheckListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                try {
                    Log.d("oauth", "sdkInit 成功 " + ret);
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    // Only the success code 600024 starts a pre-fetch, with a 5000 ms timeout. Any
                    // other success code just replies true.
                    if ("600024".equals(tokenRet.getCode())) {
                        accelerateLoginPage(5000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so Dart still gets true even if parsing the JSON or
                // the pre-fetch throws.
                result.success(true);
            }

            @Override
            public void onTokenFailed(String ret) {
                Log.d("oauth", "sdkInit 失败 " + ret);
                result.success(false);
                // Failure closes any loading indicator and login page that may be open, after
                // first replying false.
                if(mPhoneNumberAuthHelper != null ) {
                    mPhoneNumberAuthHelper.hideLoginLoading();
                    mPhoneNumberAuthHelper.quitLoginPage();
                }
            }
        };

        // The helper is obtained once per init. Calling init again builds a new check listener
        // that holds the new Result.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, mCheckListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(authSecret);
        // 检测终端网络环境是否可以使用本机号码认证。接口请求结果通过异步回调告知。
        mPhoneNumberAuthHelper.checkEnvAvailable(2);

    }

    /**
     * 唤起授权页前预取号，加速拉起授权页速度
     */
    public void accelerateLoginPage(int timeOut) {
        // The pre-fetch outcome is only logged and never reaches Dart; its only effect is to let
        // the login page open faster later.
        mPhoneNumberAuthHelper.accelerateLoginPage(timeOut, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                Log.e(TAG, "预取号成功: " + vendor);
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
                Log.e(TAG, "预取号失败：, " + ret);
            }
        });

    }

    /**
     * Always uses a 5000 ms timeout for getting the token.
     */
    public final void oneKeyLogin(Result result) {
        getLoginToken(result, 5000);
    }


    /**
     * 获取一键登录的token
     */
    public final void getLoginToken(Result result, int timeOut) {
        //拉起授权页前配置授权页UI
        configAuthPage(result);

        // A new listener on each call captures this call's Result, so the reply goes back to the
        // Dart call that started the login.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    //拉起授权页成功
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i(TAG, "唤起授权页成功：" + ret);
                    }
                    //获取token成功
                    if ("600000".equals(tokenRet.getCode())) {
                        String token = tokenRet.getToken();
                        result.success(token);
                        // Clearing the listener once the token is delivered stops later callbacks
                        // from replying to the same Result again.
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If parsing fails, Dart gets an empty string instead of a token.
                    result.success("");
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                Log.d(TAG, "获取token失败：" + ret);
                mPhoneNumberAuthHelper.hideLoginLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    // Any code other than 700000 shows a generic toast and closes the page; 700000
                    // shows the helper's own message. Either way the Result gets "" below.
                    if (!"700000".equals(tokenRet.getCode())) {
                        Toast.makeText(ComponentSdkCore.getApplicationContext(), "一键登录失败切换到其他登录方式", Toast.LENGTH_SHORT).show();
                        if(mPhoneNumberAuthHelper != null ) {
                            mPhoneNumberAuthHelper.hideLoginLoading();
                            mPhoneNumberAuthHelper.quitLoginPage();
                        }
                    } else {
                        Toast.makeText(activity, tokenRet.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared in every failure path, including when parsing the JSON throws.
                mPhoneNumberAuthHelper.setAuthListener(null);
                // 失败或取消时回复空字符串，Dart 侧转其他登录方式
                result.success("");
            }
        };
        //设置监听器
        mPhoneNumberAuthHelper.setAuthListener(mTokenResultListener);
        //获取token
        mPhoneNumberAuthHelper.getLoginToken(context, timeOut);
    }

    /**
     * 配置授权页
     */
    public final void configAuthPage(Result result) {
        // Here code is the event code and jsonString is an optional JSON payload, which is parsed
        // once and then read by the matching case.
        mPhoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                Log.d(TAG, "onClick: " + code);
                JSONObject jsonObj = null;

                try {
                    if (!TextUtils.isEmpty(jsonString)) {
                        jsonObj = new JSONObject(jsonString);
                    }
                } catch (JSONException e) {
                    // Invalid JSON falls back to an empty object, so optBoolean returns false and
                    // optString returns "". If jsonString is empty, jsonObj is never assigned a
                    // parsed object.
                    jsonObj = new JSONObject();
                }
                switch (code) {
                    //点击授权页默认返回按钮
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        mPhoneNumberAuthHelper.quitLoginPage();
                        // Finishes the login page the click came from, not the host activity.
                        ((Activity) context).finish();
                        break;
                    //点击授权页默认切换其他登录方式
                    case "700001":
                        Log.e(TAG, "点击了授权页默认切换其他登录方式");
                        break;
                    //未勾选协议时提示
                    case "700002":
                        // With privacy state set to false below, the box starts unchecked, so a
                        // tap on login before checking it shows the custom toast.
                        boolean isChecked = jsonObj.optBoolean("isChecked");
                        if (!isChecked) {
                            Toast.makeText(activity, R.string.custom_toast, Toast.LENGTH_SHORT).show();

                        }
                        break;
                    //checkbox状态变化
                    case "700003":
                        boolean isChecked2 = jsonObj.optBoolean("isChecked");
                        Log.e(TAG, "checkbox状态变为" + isChecked2);
                        break;
                    //点击协议富文本文字
                    case "700004":
                        String name = jsonObj.optString("name");
                        String url = jsonObj.optString("url");
                        Log.e(TAG, "点击协议，name: " + name + ", url: " + url);
                        break;
                    //用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制
                    case "700010":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        mPhoneNumberAuthHelper.quitLoginPage();
                        activity.finish();
                        break;
                    //用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制
                    case "700011":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        mPhoneNumberAuthHelper.quitLoginPage();
                        activity.finish();
                        break;
                }
            }
        });

        // Removing earlier registrations first keeps repeated logins from stacking duplicate
        // custom layouts and views on the page.
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
        // 屏幕方向：Android O 使用 3，其余使用 7
        int screenOrientation = (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ? 3 : 7;

        // Adds the custom full-screen portrait layout, which has its own switch control.
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_full_port,
                        new AbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(View view) {
                                View tv_switch = findViewById(R.id.tv_switch);
                                // Tapping the switch closes the page and replies an empty string.
                                // Dart therefore sees "" both here and when token parsing fails.
                                tv_switch.setOnClickListener(v -> {
                                    //显式结束授权页面
                                    if (mPhoneNumberAuthHelper != null) {
                                        mPhoneNumberAuthHelper.quitLoginPage();
                                    }
                                    result.success("");
                                });
                            }
                        })
                .build());


        // Every string resource here is read through activity, so this needs the plugin to be
        // attached to an activity.
        mPhoneNumberAuthHelper.setAuthUIConfig(
                new AuthUIConfig.Builder()
                        .setAppPrivacyOne(activity.getString(R.string.title_service), "https://www.vendor.example/service.html")
                        .setAppPrivacyTwo(activity.getString(R.string.title_privacy), "https://www.vendor.example/privacy.html")
                        .setAppPrivacyColor(Color.parseColor("#bfc2cc"), Color.parseColor("#3d7eff"))
                        .setCheckedImgPath("icon_check")
                        .setUncheckedImgPath("icon_uncheck")
                        .setPrivacyMargin(40)
                        .setPrivacyBefore(activity.getString(R.string.title_read_already))
                        .setLogBtnMarginLeftAndRight(40)
                        //是否默认选择协议
                        .setPrivacyState(false)
                        .setPrivacyOffsetY(360)
                        .setPrivacyTextSizeDp(12)
                        .setNavHidden(true)
                        .setSloganOffsetY(280)
                        .setLogoHidden(true)
                        .setSloganHidden(true)
                        .setSwitchAccHidden(true)
                        .setCheckboxHidden(false)
                        .setLightColor(true)
                        .setLogBtnOffsetY(410)
                        .setLogBtnTextSizeDp(18)
                        .setWebViewStatusBarColor(0)
                        .setWebNavColor(Color.WHITE)
                        .setStatusBarColor(0)
                        .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                        .setWebNavTextSizeDp(20)
                        .setNumberSizeDp(26)
                        .setNumFieldOffsetY(260)
                        .setNumberColor(Color.parseColor("#2e2c2c"))
                        .setVendorPrivacyPrefix("《")
                        .setVendorPrivacySuffix("》")
                        .setLogBtnBackgroundPath("login_btn_bg")
                        .setPageBackgroundPath("login_bg")
                        .setLogBtnText(activity.getString(R.string.btn_one_login))
                        .setLogBtnToastHidden(true)
                        .setScreenOrientation(screenOrientation)
                        .create());

    }

    /**
     * The dialog is created once against the current activity and reused afterwards. Only the
     * message changes between calls.
     */
    public void showLoadingDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Does nothing if showLoadingDialog was never called.
     */
    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding activityPluginBinding) {
        // Set here and again on reattach after a configuration change; the detach callbacks below
        // leave the stored reference unchanged.
        this.activity = activityPluginBinding.getActivity();
    }

    /**
     * Left empty, so the previous activity reference is kept until the reattach replaces it.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding activityPluginBinding) {
        this.activity = activityPluginBinding.getActivity();
    }

    /**
     * Left empty, so activity still points to the old activity after detaching.
     */
    @Override
    public void onDetachedFromActivity() {

    }
}
