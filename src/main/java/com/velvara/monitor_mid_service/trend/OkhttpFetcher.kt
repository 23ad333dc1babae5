/*
 * Implements ResourceFetch over a single OkHttpClient that is built once in the constructor and
 * used synchronously on the caller's thread. getMobileApp posts a JSON body to appListUrl, signs
 * it with an MD5 hex digest of key, secret and a millisecond timestamp, and parses the reply with
 * Gson. statisApp posts an app id to downAPPUrl. Both requests send the constructor token as the
 * Authorization header. TLS certificate and host name checks go through X509Manager and
 * getHostnameVerifier, and both delegate to the platform defaults.
 */
package com.velvara.monitor_mid_service.trend

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import com.velvara.monitor_mid_service.basedata.BaseInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.IOException
import java.security.KeyStore
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONException
import org.json.JSONObject

class OkhttpFetcher(
    val token: String,
    val appListUrl: String,
    val downAPPUrl: String
) : ResourceFetch {

    /**
     * Shared media type for both POST bodies sent by this class.
     */
    private val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
    /**
     * Built once in init and reused for every call, so getMobileApp and statisApp share its
     * connection pool, timeouts and TLS setup.
     */
    var okhttpClient: OkHttpClient

    init {
        val okhttpBuilder = OkHttpClient.Builder()
        val httpLoggingInterceptor = HttpLoggingInterceptor(HttpLogger())
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        val sc = SSLContext.getInstance("TLS")
        // 使用系统默认的证书校验
        val trustManager = X509Manager()
        // Null key managers mean no client certificate is presented, and server chains are checked
        // by X509Manager.
        sc.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        okhttpBuilder.readTimeout(30, TimeUnit.SECONDS)
        okhttpBuilder.writeTimeout(30, TimeUnit.SECONDS)
        // A connection must be set up within half a second, while each read or write may wait up
        // to 30 seconds.
        okhttpBuilder.connectTimeout(500, TimeUnit.MILLISECONDS)
        // The same trust manager instance is given to both the socket factory and OkHttp, so the
        // certificate checks OkHttp runs match the SSL context.
        okhttpBuilder.sslSocketFactory(sc.socketFactory, trustManager)
            .hostnameVerifier(getHostnameVerifier())
        // As a network interceptor it sees each request and response as sent on the wire, bodies
        // included, and hands every line to HttpLogger.
        okhttpBuilder.addNetworkInterceptor(httpLoggingInterceptor)
        okhttpClient = okhttpBuilder.build()
    }

    class HttpLogger : HttpLoggingInterceptor.Logger {
        /**
         * Drops every message it receives, so the body-level logging produces no output.
         */
        override fun log(message: String) {

        }
    }

    override fun getMobileApp(
        context: Context,
        key: String,
        secret: String,
        projectKey: String
    ): MCCSResponse<MicroAppInfo>? {
        // Only the epoch milliseconds are used, and the same string goes into the x-mccs-timestamp
        // header and into the last part of the signature.
        val index = Calendar.getInstance()
        index.timeZone = TimeZone.getTimeZone("GMT")
        val indexOne = index.timeInMillis.toString()
        val postParam = JSONObject()
        postParam.put("productKey", key)
        postParam.put("productSecret", secret)
        postParam.put("projectKey", projectKey)
        postParam.put("platform", "android")
        postParam.put("deviceId", BaseInfo.device_id)
        // The signature input is key, secret and timestamp joined by ampersands, so k, s and 1700
        // become "k&s&1700", which encode then hashes.
        val join: String = TextUtils.join("&", arrayOf(key, secret, indexOne))
        val encode = encode(join)
        postParam.put("sign", encode)
        val body = postParam.toString().toRequestBody(JSON)
        val request = Request.Builder()
            .addHeader("x-mccs-timestamp", indexOne)
            .addHeader("Authorization",token)
            .post(body)
            .url(appListUrl)
            .build()
        lateinit var response: Response
        var string: String? = ""
        // Any failure while calling or reading the body, timeouts included, makes the method
        // return null.
        try {
            response = okhttpClient.newCall(request).execute()
            // use closes the response once the body has been read into a string.
            response.use {
                val responseBody = it.body
                string = responseBody?.string()
            }
        } catch (e: Exception) {
            return null
        }
        var appResourceInfo: MCCSResponse<MicroAppInfo>?
        try {
            // A malformed body also yields null, and Gson returns null for a null or empty string,
            // so callers get null for every kind of failure.
            appResourceInfo = Gson().fromJson<MCCSResponse<MicroAppInfo>>(
                string,
                object : TypeToken<MCCSResponse<MicroAppInfo>>() {}.type
            )
        } catch (ex: Exception) {
            return null
        }
        return appResourceInfo
    }

    /**
     * Runs synchronously on the caller's thread, lets network and JSON errors reach the caller
     * uncaught, and ignores the response content.
     */
    @Throws(IOException::class, JSONException::class)
    override fun statisApp(appid: String) {
        val postParam = JSONObject()
        postParam.put("id",appid)
        val body: RequestBody = postParam.toString().toRequestBody(JSON)
        val request = Request.Builder()
            .addHeader("Authorization",token)
            .post(body).url(downAPPUrl).build()
        okhttpClient.newCall(request).execute().close()
    }

    override fun downloadAppAsync(url: String, downloadFile: File, listener: ResourceFetch.DownloadListener?) {

    }

    override fun loadApp(
        context: Context,
        appId: String,
        appVersion: String,
        url: String,
        listener: ResourceFetch.DownloadListener?,
    ) {

    }

    @SuppressLint("CustomX509TrustManager")
    class X509Manager : X509TrustManager {
        /**
         * Initialising the factory with a null KeyStore loads the system default trust store, and
         * the first X509 trust manager it yields does all the checking.
         */
        private val defaultTrustManager: X509TrustManager = TrustManagerFactory
            .getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
                init(null as KeyStore?)
                trustManagers.filterIsInstance<X509TrustManager>().first()
            }

        /**
         * Every check delegates, so chains are accepted exactly when the platform would accept
         * them, and a CertificateException from the default ends the handshake.
         */
        @Throws(CertificateException::class)
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            defaultTrustManager.checkClientTrusted(chain, authType)
        }

        @Throws(CertificateException::class)
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            defaultTrustManager.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return defaultTrustManager.acceptedIssuers
        }
    }

    /**
     * Wraps the default HttpsURLConnection verifier, so host names are matched the same way the
     * platform matches them.
     */
    fun getHostnameVerifier(): HostnameVerifier {
        val defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
        return HostnameVerifier { hostname: String?, session: SSLSession? ->
            defaultVerifier.verify(hostname, session)
        }
    }


    /**
     * Returns the MD5 digest as 32 lowercase hex characters, or an empty string if MD5 is
     * unavailable.
     */
    fun encode(text: String): String {
        try {
            val instance: MessageDigest = MessageDigest.getInstance("MD5")
            // Kotlin's toByteArray encodes the text as UTF-8 before hashing.
            val digest: ByteArray = instance.digest(text.toByteArray())
            val sb = StringBuffer()
            for (b in digest) {
                var i = b.toInt()
                // Bytes are signed, so adding 256 maps -1 to 255, which prints as "ff".
                if (i < 0) {
                    i += 256
                }
                // Pads values below 16 so every byte takes two characters, so 10 becomes "0a"
                // rather than "a".
                if (i < 16) {
                    sb.append("0")
                }
                sb.append(Integer.toHexString(i))
            }
            return sb.toString()
        } catch (exception: NoSuchAlgorithmException) {
            exception.printStackTrace()
            return ""
        }
    }
}
