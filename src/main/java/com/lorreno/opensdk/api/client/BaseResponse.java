/*
 * Parses a reply body set through setBody. parse checks that the reply answers the request's
 * apiId, stores result.code and result.msg, and passes result.data to the subclass's parseData
 * only on a success code. The HTTP status and description are kept separately through setCode and
 * setDesc.
 */
package com.lorreno.opensdk.api.client;

import org.json.JSONObject;

/**
 * 开放平台响应：HTTP 状态、描述和正文；parse 校验 id 后读出
 * result.code（接口返回码）并把 result.data 交给子类的 parseData。
 */
public abstract class BaseResponse {
    private int code;
    private String desc = "";
    private String body = "";
    private String apiRetCode = "";
    private String apiRetMsg = "";

    public abstract void parseData(JSONObject data);

    /**
     * @return 正文是对该请求 id 的应答时为 true
     */
    public boolean parse(String apiId) {
        try {
            JSONObject json = new JSONObject(body);
            // A differing or missing id rejects the reply before result is read.
            if (!apiId.equals(json.optString("id"))) {
                return false;
            }
            JSONObject result = json.getJSONObject("result");
            apiRetCode = result.optString("code");
            apiRetMsg = result.optString("msg");
            JSONObject data = result.optJSONObject("data");
            // Other codes still return true, so callers read getApiRetCode to tell success from
            // failure.
            if (data != null && ("0".equals(apiRetCode) || "1000".equals(apiRetCode))) {
                parseData(data);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getApiRetCode() {
        return apiRetCode;
    }

    @Override
    public String toString() {
        // Example: "200 0 OK" for HTTP 200, code "0" and msg "OK".
        return code + " " + apiRetCode + " " + apiRetMsg;
    }
}
