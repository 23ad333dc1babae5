/*
 * Stand-in for the vendor's phone-number auth SDK (a sign-in service that no registry serves): the result JSON its listeners receive.
 */
package com.mobile.auth.gatewayauth.model;

import org.json.JSONObject;

public class TokenRet {
    private String code;
    private String msg;
    private String token;

    public static TokenRet fromJson(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        TokenRet ret = new TokenRet();
        ret.code = object.optString("code");
        ret.msg = object.optString("msg");
        ret.token = object.optString("token");
        return ret;
    }

    public static String toJson(String code, String msg, String token) {
        try {
            JSONObject object = new JSONObject().put("code", code).put("msg", msg);
            if (token != null) {
                object.put("token", token);
            }
            return object.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
