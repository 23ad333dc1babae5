/*
 * Sends a "configDeviceSmokeSensitivity" call with a gear string, the device id and the token. The
 * reply maps onto a ResponseData that holds only _nouse.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

public class ConfigDeviceSmokeSensitivity extends BaseRequest {

    // request body
    public RequestData data = new RequestData();

    public static class RequestData {
        /**
         * gear is a free string; no set of allowed values is checked before it is sent.
         */
        public String gear = "";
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
        public int _nouse ;
    }

    @Override
    public BaseResponse createResponse() {
        return new Response();
    }

    @Override
    public boolean build(int id) {
        String id_suffix = "T";  // id suffix
        return super.buildApi("configDeviceSmokeSensitivity", Utils.toJSONByBean(this.data), id, id_suffix);
    }

}
