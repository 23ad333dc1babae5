/*
 * Sends a digest string with the device id and token under "getStreamErrorMsg" and reads back a
 * code and msg pair, both strings.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

public class GetStreamErrorMsg extends BaseRequest {

    // request body
    public RequestData data = new RequestData();

    public static class RequestData {
        public String digest = "";
        public String token = "";
        public String deviceId = "";
    }

    public static class Response extends BaseResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJsonObj) {
            this.data = Utils.toBeanByJSON(dataJsonObj, ResponseData.class);
        }
    }

    public static class ResponseData{
        public String code = "";
        public String msg = "";
    }

    @Override
    public BaseResponse createResponse() {
        return new Response();
    }

    @Override
    public boolean build(int id) {
        String id_suffix = "F";  // id suffix
        // It uses suffix "F", like the "pass" calls, but sends its own name, like the "T" calls,
        // and has no method field.
        return super.buildApi("getStreamErrorMsg", Utils.toJSONByBean(this.data), id, id_suffix);
    }

}
