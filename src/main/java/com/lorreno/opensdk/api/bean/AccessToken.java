/*
 * Builds the "accessToken" request from a phone string and decodes the reply into an accessToken
 * string and a long expireTime. A caller fills data, calls build with an id, and reads the result
 * through the Response that createResponse hands out.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

public class AccessToken extends BaseRequest {

    // request body
    public RequestData data = new RequestData();

    public static class RequestData {
        public String phone = "";
    }

    public static class Response extends BaseResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJsonObj) {
            // Each call replaces data with a new ResponseData built from dataJsonObj, so data is
            // null until parseData first runs.
            this.data = Utils.toBeanByJSON(dataJsonObj, ResponseData.class);
        }
    }

    public static class ResponseData{
        public long expireTime;
        public String accessToken = "";
    }

    @Override
    public BaseResponse createResponse() {
        // A fresh Response on every call, so no two requests share one result holder.
        return new Response();
    }

    @Override
    public boolean build(int id) {
        String id_suffix = "T";  // id suffix
        return super.buildApi("accessToken", Utils.toJSONByBean(this.data), id, id_suffix);
    }

}
