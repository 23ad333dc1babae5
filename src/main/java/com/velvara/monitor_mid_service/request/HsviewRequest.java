/*
 * Describes one signed HTTP request: subclasses implement build and createResponse, while this
 * base holds the method, URI, body, content type and file paths, plus a nonce and timestamp fixed
 * for each instance. getHttpHeaderPropertyMap derives the signing headers from the current field
 * values on every call, so body, timestamp, token and keys must be set before headers are read.
 * Signing chains getMd5Body into getSign, and getSign into getMCCSHeadSign.
 */
package com.velvara.monitor_mid_service.request;

import android.text.TextUtils;

import com.velvara.monitor_mid_service.basedata.BaseInfo;
import com.velvara.monitor_mid_service.utils.MD5Helper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HsviewRequest {
    public enum Method {
        GET, POST, PUT, DELETE;
    }

    public Method method = Method.POST;
    public String uri = "";
    public String contentType;
    public String filePath = "";
    public String zipFilePath = "";
    public String thirdFilePath = "";
    public String body = "";
    public String nonce = "";
    public String timestamp = "";
    public final String platform = "1";
    /**
     * appKey and deviceId are copied from BaseInfo when the object is created; later changes to
     * BaseInfo do not reach an existing request, and only setAppKey changes the key afterwards.
     */
    public String appKey = BaseInfo.appKey;
    public String deviceId = BaseInfo.device_id;
    public final String sign = "";
    public boolean isCompressRsp = false;
    public Map<String,String> httpHeaderPropertyMap;
    public String cmd;
    public List<Long> keyValues;
    public String token = "";

    public HsviewRequest() {
        contentType = "application/json";
        // Math.random() is in [0,1), so the nonce is an integer string from 0 to 9999; for example
        // 0.12345 gives "1234".
        nonce = "" + ((int) (Math.random() * 10000));
        timestamp = "" + System.currentTimeMillis();
    }

    public abstract boolean build();

    public abstract HsviewResponse createResponse();

    public String getThirdFilePath() {
        return thirdFilePath;
    }

    public void setThirdFilePath(String thirdFilePath) {
        this.thirdFilePath = thirdFilePath;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Reuses the map given to setHttpHeaderPropertyMap, or creates one, and overwrites the three
     * x-mccs entries on each call; an Authorization entry put earlier stays if the token is later
     * emptied, because only a non-empty token touches that key.
     */
    public Map<String, String> getHttpHeaderPropertyMap() {
        if (httpHeaderPropertyMap == null) {
            httpHeaderPropertyMap = new HashMap<>();
        }
        httpHeaderPropertyMap.put("x-mccs-sign", getMCCSHeadSign());
        httpHeaderPropertyMap.put("x-mccs-timestamp",timestamp);
        httpHeaderPropertyMap.put("x-mccs-contentmd5",getMd5Body());
        if (!TextUtils.isEmpty(getToken())){
            httpHeaderPropertyMap.put("Authorization",getToken());
        }
        return httpHeaderPropertyMap;
    }

    public void setHttpHeaderPropertyMap(Map<String, String> headerPropertyMap) {
        this.httpHeaderPropertyMap = headerPropertyMap;
    }

    public void setAppKey(String key) {
        this.appKey = key;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isCompress() {
        return isCompressRsp;
    }

    // 是否压缩数据
    public void setCompress(boolean compress) {
        isCompressRsp = compress;
    }

    // 设置请求方法
    public void setMethod(Method method) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }

    // 设置请求地址
    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    // 设置请求内容
    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    // 设置请求内容类型
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public String getMd5Body() {
        return MD5Helper.encode(body);
    }

    public String getNonce() {
        return nonce;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getZipFilePath() {
        return zipFilePath;
    }

    public void setZipFilePath(String zipFilePath) {
        this.zipFilePath = zipFilePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public List<Long> getKeyValues() {
        return keyValues;
    }

    public void setKeyValues(List<Long> keyValues) {
        this.keyValues = keyValues;
    }

    /**
     * Joins the five fields into one comma-separated header value, e.g.
     * appKey=k,nonce=42,platform=1,sign=<getSign()>,deviceId=d.
     */
    public String getMCCSHeadSign() {
        return "appKey=" + appKey + "," +
                "nonce=" + nonce + "," +
                "platform=" + platform + "," +
                "sign=" + getSign() + "," +
                "deviceId=" + deviceId;
    }

    /**
     * Signs the body digest together with the identity fields: with appKey k, body digest m,
     * deviceId d, nonce 42, platform 1 and timestamp 1000 it hashes the string k&m&d&42&1&1000&,
     * including the trailing ampersand, so any change to body or timestamp changes the sign.
     */
    public String getSign() {
        String s = appKey + '&' +
                getMd5Body() + '&' +
                deviceId + '&' +
                nonce + '&' +
                platform + '&' +
                timestamp + '&';
        return MD5Helper.encode(s);
    }

}
