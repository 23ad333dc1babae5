/*
 * Stand-in for the vendor's phone-number auth SDK (a sign-in service that no registry serves). It
 * answers through the app's listeners with the result codes the SDK uses: the environment check
 * passes (600024) when an SDK secret is set and fails (600017) without one; getLoginToken opens the
 * login page (AuthPageActivity) with the app's registered layout and reports it shown (600001);
 * logging in on the page with the privacy box ticked gives a token (600000), a new one each time;
 * leaving the page is a user cancel (700000). Page clicks reach the UI click listener (7000xx).
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.mobile.auth.gatewayauth.model.TokenRet;
import com.nirvana.tools.core.ComponentSdkCore;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    Context context;
    private final PnsReporter reporter = new PnsReporter();
    TokenResultListener checkListener;
    TokenResultListener authListener;
    AuthUIControlClickListener uiClickListener;
    AuthRegisterXmlConfig xmlConfig;
    AuthUIConfig uiConfig;
    private String secret;
    boolean loading;
    AuthPageActivity page;

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.context = context.getApplicationContext();
        ComponentSdkCore.register(context);
        instance.checkListener = listener;
        return instance;
    }

    static PhoneNumberAuthHelper current() {
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String secret) {
        this.secret = secret;
    }

    public void checkEnvAvailable(int type) {
        if (TextUtils.isEmpty(secret)) {
            checkListener.onTokenFailed(TokenRet.toJson("600017", "AppID、Appkey解析失败", null));
        } else {
            checkListener.onTokenSuccess(TokenRet.toJson("600024", "终端支持认证", null));
        }
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        if (TextUtils.isEmpty(secret)) {
            listener.onTokenFailed("standin", TokenRet.toJson("600017", "AppID、Appkey解析失败", null));
        } else {
            listener.onTokenSuccess("standin");
        }
    }

    public void setAuthListener(TokenResultListener listener) {
        authListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void getLoginToken(Context context, int timeout) {
        Intent intent = new Intent(this.context, AuthPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    public void hideLoginLoading() {
        loading = false;
    }

    public void quitLoginPage() {
        if (page != null) {
            page.finish();
            page = null;
        }
    }

    void onPageShown(AuthPageActivity page) {
        this.page = page;
        if (authListener != null) {
            authListener.onTokenSuccess(TokenRet.toJson("600001", "唤起授权页成功", null));
        }
    }

    void onLogin(boolean privacyChecked) {
        uiClickListener.onClick("700002", page, "{\"isChecked\":" + privacyChecked + "}");
        if (!privacyChecked || authListener == null) {
            return;
        }
        loading = true;
        authListener.onTokenSuccess(TokenRet.toJson("600000", "获取token成功", newToken()));
    }

    void onCancel() {
        uiClickListener.onClick("700000", page, null);
        if (authListener != null) {
            authListener.onTokenFailed(TokenRet.toJson("700000", "用户取消登录", null));
        }
    }

    private String newToken() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                    (secret + ":" + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
