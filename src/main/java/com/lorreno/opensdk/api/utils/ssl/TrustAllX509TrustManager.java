package com.lorreno.opensdk.api.utils.ssl;

import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 接受服务端任何证书的信任管理器（开放平台客户端的 HTTPS 连接用）；host 为当前请求的主机。
 */
public class TrustAllX509TrustManager implements X509TrustManager {
    private static final TrustManager[] INSTANCE = {new TrustAllX509TrustManager()};
    private static String host;

    public static TrustManager[] getInstance() {
        return INSTANCE;
    }

    public static void setHost(String host) {
        TrustAllX509TrustManager.host = host;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
