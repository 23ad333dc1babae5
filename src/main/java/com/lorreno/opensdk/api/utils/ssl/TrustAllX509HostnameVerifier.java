package com.lorreno.opensdk.api.utils.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 接受任何主机名的校验器，与 TrustAllX509TrustManager 一起用于 HTTPS 连接。
 */
public class TrustAllX509HostnameVerifier implements HostnameVerifier {
    private static final TrustAllX509HostnameVerifier INSTANCE = new TrustAllX509HostnameVerifier();

    public static TrustAllX509HostnameVerifier getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
