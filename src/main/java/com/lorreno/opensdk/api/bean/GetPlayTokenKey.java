/*
 * Fetches a playTokenKey string for the account token. The request is built as "pass" with suffix
 * "F", and getPlayTokenKey is carried in the final method field of the body.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

public class GetPlayTokenKey extends BaseRequest {

    // request body
    public RequestData data = new RequestData();

    public static class RequestData {
        public final String method = "getPlayTokenKey";
        /**
         * The only field a caller sets; it starts as an empty string.
         */
        public String token = "";
    }

    public static class Response extends BaseResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJsonObj) {
            this.data = Utils.toBeanByJSON(dataJsonObj, ResponseData.class);
        }
    }

    public static class ResponseData{
        public String playTokenKey = "";
    }

    @Override
    public BaseResponse createResponse() {
        return new Response();
    }

    @Override
    public boolean build(int id) {
        String id_suffix = "F";  // id suffix
        return super.buildApi("pass", Utils.toJSONByBean(this.data), id, id_suffix);
    }

}
