/*
 * Base of every open-platform request. A subclass's build(id) calls buildApi, which records the
 * apiId that the reply must echo, derives the URI from uriPrefix and the API name, and serialises
 * a JSON body whose system block carries version, appId, time and nonce. The getters then expose
 * method, URI, body and content type for sending, and the header helpers add User-Agent and Basic
 * or token authorization.
 */
package com.lorreno.opensdk.api.client;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 开放平台请求：子类在 build(id) 里用 buildApi 组出请求体
 * {"id", "method", "params", "system"}，请求路径为 uriPrefix + 接口名。
 * host、port、protoType 未设置时由 Client 取它自己的配置。
 */
public abstract class BaseRequest {
    public String host = "";
    public int port;
    /** -1：未设置，使用 Client 的协议 */
    public int protoType = -1;
    /**
     * Read during buildApi, so changing it after build does not alter getUri.
     */
    public String uriPrefix = "/openapi/";
    public String accessSource = "lc";
    public String iotAccessToken = "";
    public String paasAccessToken = "";
    public String paasChannelId = "";

    private String method = "POST";
    private String uri = "";
    private String body = "";
    private String apiId = "";
    private int index;

    /**
     * Must run before the getters are used, since uri, body and apiId stay empty until buildApi
     * succeeds.
     */
    public abstract boolean build(int id);

    public abstract BaseResponse createResponse();

    /**
     * @param apiName 接口名
     * @param params  请求参数
     * @param id      请求序号，与 suffix 合为请求 id，响应须带回同一 id
     */
    protected boolean buildApi(String apiName, JSONObject params, int id, String suffix) {
        try {
            // Example: id 7 with suffix "F" gives apiId "7F".
            apiId = id + suffix;
            index = id;
            // With the default prefix, apiName "pass" gives "/openapi/pass".
            uri = uriPrefix + apiName;
            JSONObject system = new JSONObject();
            system.put("ver", ClientEnvironment.getApiVersion());
            system.put("appId", ClientEnvironment.getAppId());
            // Whole seconds since the epoch; together with the random nonce below, two builds of
            // the same params give different bodies.
            system.put("time", System.currentTimeMillis() / 1000);
            system.put("nonce", UUID.randomUUID().toString());
            JSONObject json = new JSONObject();
            json.put("id", apiId);
            json.put("method", apiName);
            // A null params still sends an empty object, which keeps the body shape fixed.
            json.put("params", params == null ? new JSONObject() : params);
            json.put("system", system);
            body = json.toString();
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public String getApiId() {
        return apiId;
    }

    public String getUri() {
        return uri;
    }

    public String getBody() {
        return body;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getContentType() {
        return "application/json";
    }

    public int getIndex() {
        return index;
    }

    public int getKeepAlive() {
        return 0;
    }

    public int getPriority() {
        return 0;
    }

    /** 直连时的头部：客户端信息，配置了用户时加 Basic 认证 */
    public void setHeadvalue(HttpURLConnection conn, String user, String pwd, String uaInfo, String contentMd5) {
        // A null or empty value leaves the header unset rather than sending it blank.
        if (uaInfo != null && !uaInfo.isEmpty()) {
            conn.setRequestProperty("User-Agent", uaInfo);
        }
        if (user != null && !user.isEmpty()) {
            conn.setRequestProperty("Authorization", basic(user, pwd));
        }
    }

    /** 经代理发送时的头部文本 */
    public String getHeadvalue() {
        String user = ClientEnvironment.getDcloudUser();
        return user == null || user.isEmpty() ? "" : "Authorization: " + basic(user, ClientEnvironment.getDclouPwd());
    }

    public String getPaasHeadvalue(String accessToken) {
        // The token goes in verbatim, with no scheme word in front of it.
        return "Authorization: " + accessToken;
    }

    private static String basic(String user, String pwd) {
        // Example: user "a" and pwd "b" encode "a:b" as UTF-8 to "Basic YTpi". NO_WRAP keeps the
        // value on one line, as a header needs.
        return "Basic " + Base64.encodeToString((user + ":" + pwd).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
