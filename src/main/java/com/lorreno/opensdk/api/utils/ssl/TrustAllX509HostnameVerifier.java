/*
 * Singleton HostnameVerifier that takes every answer from HttpsURLConnection's default verifier,
 * for use on the client's HTTPS connections.
 */
package com.lorreno.opensdk.api.utils.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 主机名校验器：交给系统默认的主机名校验，与 TrustAllX509TrustManager 一起用于 HTTPS 连接。
 */
public class TrustAllX509HostnameVerifier implements HostnameVerifier {
    private static final TrustAllX509HostnameVerifier INSTANCE = new TrustAllX509HostnameVerifier();

    public static TrustAllX509HostnameVerifier getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // The default verifier is fetched on each call, so a later setDefaultHostnameVerifier also
        // changes this result.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
