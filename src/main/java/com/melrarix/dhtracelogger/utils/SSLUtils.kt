/*
 * Replaces the process-wide default socket factory for HttpsURLConnection with one built from the
 * platform's default trust managers; this affects connections opened afterwards.
 */
package com.melrarix.dhtracelogger.utils

import java.security.KeyStore
import java.security.SecureRandom

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

object SSLUtils {
    fun handleTrustSSLHandshake() {
        try {
            val tmf: TrustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the system's default trusted certificates.
            tmf.init(null as KeyStore?)
            val trustManagers: Array<TrustManager> = tmf.trustManagers
            val sc: SSLContext = SSLContext.getInstance("SSL")
            sc.init(null, trustManagers, SecureRandom())
            // If anything fails before this line, the previous default factory stays in place and
            // the exception is dropped.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory())
        } catch (e: Exception) {
        }
    }
}
