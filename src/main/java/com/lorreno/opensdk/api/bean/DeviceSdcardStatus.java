/*
 * Queries "deviceSdcardStatus" for a device with an index string and the token, and reads back a
 * single status string. It has a final method field like the "pass" commands, yet build sends it
 * under its own name with suffix "T", so the field travels in the body beside that name.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

public class DeviceSdcardStatus extends BaseRequest {

    // request body
    public RequestData data = new RequestData();

    public static class RequestData {
        public final String method = "deviceSdcardStatus";
        public String index = "";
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
        /**
         * A string; no set of values is checked here.
         */
        public String status = "";
    }

    @Override
    public BaseResponse createResponse() {
        return new Response();
    }

    @Override
    public boolean build(int id) {
        String id_suffix = "T";  // id suffix
        return super.buildApi("deviceSdcardStatus", Utils.toJSONByBean(this.data), id, id_suffix);
    }

}
