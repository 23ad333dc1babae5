/*
 * An X509TrustManager that forwards client checks, server checks and accepted issuers to the
 * platform's default trust manager. That default manager is built once from a TrustManagerFactory
 * initialised with the system key store. getInstance returns a one-element array holding one
 * shared instance, the form that SSLContext.init takes.
 */
package com.lorreno.opensdk.api.utils.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 开放平台客户端 HTTPS 连接用的信任管理器：证书交给系统默认的信任管理器校验；host 为当前请求的主机。
 */
public class TrustAllX509TrustManager implements X509TrustManager {
    private static final TrustManager[] INSTANCE = {new TrustAllX509TrustManager()};
    /**
     * Built when the class loads, so a failure here surfaces as a class initialisation error
     * rather than from a check.
     */
    private static final X509TrustManager SYSTEM = systemTrustManager();
    /**
     * One static value for all threads and connections; each setHost call replaces it.
     */
    private static String host;

    public static TrustManager[] getInstance() {
        return INSTANCE;
    }

    public static void setHost(String host) {
        TrustAllX509TrustManager.host = host;
    }

    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e); // The system should always have TLS
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        SYSTEM.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A chain the platform rejects throws CertificateException, which fails the TLS handshake.
        SYSTEM.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return SYSTEM.getAcceptedIssuers();
    }
}
