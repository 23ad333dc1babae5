/*
 * Static entry points wrap native business and request objects. checkHeartBeat and
 * hmacSha256Base64Encrypt each build a throwaway BusinessManager: they create it, optionally init
 * the REST API with LCOpenSDK_RestApiParameter's config, run one call and destroy it.
 * decryptPlayCode caches the play-token key for the last token in mToken and mPlayTokenKey, and
 * fetches a new key through request only when needed. initLongConnection starts two background
 * threads, and the PTZ one shares hostParamsMap across calls to skip hosts already contacted. The
 * request overloads and the setters only forward to LCOpenSDK_Api_Impl and ClientEnvironment.
 */
package com.lorreno.opensdk;

import com.lorreno.common.business.BusinessManager;
import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.api.LCOpenSDK_Api_Impl;
import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.client.ClientEnvironment;
import com.lorreno.opensdk.api.client.HttpProxyRequest;
import com.lorreno.opensdk.api.client.ProxyServerParameter;
import com.lorreno.opensdk.api.bean.GetPlayTokenKey;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LCOpenSDK_Api {
    /**
     * Token whose key is cached in mPlayTokenKey; because both start empty, the first
     * decryptPlayCode call always fetches.
     */
    private static String mToken = "";
    private static String mPlayTokenKey = "";
    
    // Hosts that already got a long connection, keyed by their parameter string
    private static Map<String, ProxyServerParameter> hostParamsMap = new TreeMap<String, ProxyServerParameter>();

    /**
     * Returns -1 when REST init fails, otherwise whatever checkHeartBeat reports after the manager
     * is uninitialised and destroyed.
     */
    public static int checkHeartBeat() {
        BusinessManager businessManager = new BusinessManager();
        businessManager.createBusiness("");
        if (!businessManager.initRestApi(LCOpenSDK_RestApiParameter.getConfig())) {
            businessManager.destroyObject();
            return -1;
        }
        
        int nRet = businessManager.checkHeartBeat();

        businessManager.uninitRestApi();
        businessManager.destroyObject();
        return nRet;
    }

    /**
     * Fetches a key only when none is cached or the token changed: calls with tokens A, A, B fetch
     * twice.
     */
    public static String decryptPlayCode(String token, String queryCode, String encrypt, int timeout) {
        if (mPlayTokenKey.isEmpty() || !mToken.equals(token)) {
            GetPlayTokenKey request = new GetPlayTokenKey();
            request.data.token = token;
            try {
                GetPlayTokenKey.Response response = LCOpenSDK_Api.request(request, timeout);
                // A null response returns "" without decrypting; a thrown exception is only
                // printed, and decryption then uses whatever key is cached.
                if (response == null) {
                    return "";
                }

                mPlayTokenKey = response.data.playTokenKey;
                mToken = token;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The buffer is sized by encrypt's character count, and dataLength[0], filled by the
        // crypter, bounds the UTF-8 decode; if it stays 0 the result is "".
        byte[] output = new byte[encrypt.length()];
        int[] dataLength = { 0 };
        LCOpenSDK_Crypter.decryptPlayCode(queryCode, encrypt, mPlayTokenKey, output, dataLength);
        String result = "";
        try {
            result = new String(output, 0, dataLength[0], "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Always returns 0; the result reaches the caller only through cryptOutput and cryptOutputLen.
     */
    public static int hmacSha256Base64Encrypt(byte[] key, byte[] text, byte[] cryptOutput, int[] cryptOutputLen) {
        BusinessManager businessManager = new BusinessManager();
        businessManager.createBusiness("");
        businessManager.hmacSha256Base64Encrypt(key, text, cryptOutput, cryptOutputLen);
        businessManager.destroyObject();
        return 0;

    }

    /**
     * Returns true at once; both threads run unjoined, so the caller never learns whether the REST
     * long connection or the PTZ heartbeats succeeded.
     */
    public static boolean initLongConnection(final String json) {
        Logger.d("initLongConnection", "start");

        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.d("initLongConnection run", "init");
                BusinessManager businessManager = new BusinessManager();
                businessManager.createBusiness("");
                
                String message = null;
                if (!businessManager.initRestApi(LCOpenSDK_RestApiParameter.getConfig())) {
                    businessManager.destroyObject();
                    message = "init failed";
                }
                else {
                    businessManager.initLongConnection(json);
                    Logger.d("initLongConnection run", "init complete");
                    businessManager.uninitRestApi();
                    businessManager.destroyObject();
                    message = "init destroy ok";
                }
                Logger.d("initLongConnection run", message);
            }
        }).start();

        new Thread(new Runnable() {

            @Override
            public void run() {
                initPtzLongConnection(json);
            }
        }).start();

        Logger.d("initLongConnection", "end");
        return true;
    }

    /**
     * Expects a JSON array of host objects and keeps only those with sourceType "paas".
     * branchHostParamsMap collects just the hosts new to this call. Calling twice with the same
     * host pings it only the first time, because the static map keyed by toString remembers it.
     */
    private static void initPtzLongConnection(String temp) {
        Logger.d("initLongConnection", "initPtzLongConnection start" + temp);
        try {
            JSONArray array = new JSONArray(temp);

            Map<String, ProxyServerParameter> branchHostParamsMap = new TreeMap<String, ProxyServerParameter>();
            Logger.d("initLongConnection", "array size : " + array.length());
            for (int i = 0; i < array.length(); i++) {

                JSONObject obj = array.getJSONObject(i);
                
                if (!obj.getString("sourceType").equals("paas")) {
                    Logger.d("initLongConnection", "jump no paas!");
                    continue;
                }
                
                ProxyServerParameter hostParams = new ProxyServerParameter();
                hostParams.setHost(obj.getString("host"));
                hostParams.setPort(obj.getInt("port"));
                // The https flag is kept as the string "1" or "0".
                hostParams.setProtocol(obj.getBoolean("https") ? "1" : "0");
                hostParams.setAccessSource(obj.getString("sourceType"));
                hostParams.setUriPrefix("");

                synchronized (hostParamsMap) {
                    if (hostParamsMap.containsKey(hostParams.toString())) {
                        continue;
                    }

                    // The host is recorded before any connection attempt, so a host whose connection
                    // fails is not tried again on later calls.
                    hostParamsMap.put(hostParams.toString(), hostParams);
                }
                branchHostParamsMap.put(hostParams.toString(), hostParams);
            }

            for (Map.Entry<String, ProxyServerParameter> entry : branchHostParamsMap.entrySet()) {
                Logger.d("initLongConnection", "initPtzLongConnection " + entry.getKey());
                ProxyServerParameter value = entry.getValue();
                HttpProxyRequest connection = new HttpProxyRequest(value.getHost(), value.getPort(),
                        value.getProtocol() == "0" ? 0 : 1, value.getAccessSource());

                String url = (value.getProtocol() == "0" ? "http" : "https") + "://" + value.getHost() + ":"
                        + value.getPort() + "/fastGW/heartbeat";

                if (connection.createConnection()) {
                    // One keep-alive GET to /fastGW/heartbeat, after which the connection is
                    // closed.
                    connection.request(url, "GET", "application/json", "Connection: keep-alive", "[{\"_nouse\":0}]", false, 5, 1, 0, 0);
                    connection.close();
                }else{
                    Logger.d("initLongConnection", "initPtzLongConnection createconnection failed");
                }
            }
        } catch (JSONException e) {
            Logger.d("initLongConnection", "initPtzLongConnection exception" + e.getMessage());
        }
        Logger.d("initLongConnection", "initPtzLongConnection end");
    }

    /**
     * The cast is unchecked: T is chosen by the caller's assignment, so a mismatched response type
     * fails with ClassCastException at the call site.
     */
    public static <T extends BaseResponse> T request(BaseRequest request, int timeout) throws Exception {
        return (T) LCOpenSDK_Api_Impl.request(request, timeout);
    }

    public static BaseResponse request(BaseRequest request, int timeout, ProxyServerParameter hostParams)
            throws Exception {
        return LCOpenSDK_Api_Impl.request(request, timeout, hostParams);
    }

    /**
     * These setters write process-wide ClientEnvironment settings, which affect every later
     * request.
     */
    public static void setCaInfo(int verifyPeer, String caFilePath) {
        ClientEnvironment.setCaInfo(verifyPeer, caFilePath);
    }

    public static void setClientSafeCode(String appId) {
        ClientEnvironment.setClientSafeCode(appId);
    }

    public static void setLogFile(String logFile) {
        ClientEnvironment.setLogFilePath(logFile);
    }

    public static void setLogLevel(int logLevel) {
        ClientEnvironment.setLogLevel(logLevel);
    }

    public static void setSystem(String systemInfo, String appVersion) {
        ClientEnvironment.setSystem(systemInfo, appVersion);
    }
}
