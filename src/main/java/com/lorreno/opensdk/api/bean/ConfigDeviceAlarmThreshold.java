/*
 * Sends a "configDeviceAlarmThreshold" call naming a device, a type string and an int threshold
 * with the token. The reply maps onto a ResponseData that holds only _nouse.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

public class ConfigDeviceAlarmThreshold extends BaseRequest {

    // request body
    public RequestData data = new RequestData();

    public static class RequestData {
        public String type = "";
        /**
         * An int, so if it is left unset it is 0 in the bean handed to Utils.toJSONByBean; no
         * range is checked here.
         */
        public int threshold;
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
        // Returns whatever buildApi returns, with suffix "T" and the caller's id.
        return super.buildApi("configDeviceAlarmThreshold", Utils.toJSONByBean(this.data), id, id_suffix);
    }

}
