/*
 * Sends a movement command for one device channel, made of an operation string and a long
 * duration. Unlike calls sent under their own name, it is built as method "pass" with suffix "F",
 * and the real call name travels inside the body as the final method field.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

public class ControlMovePTZ extends BaseRequest {

    // request body
    public RequestData data = new RequestData();

    public static class RequestData {
        /**
         * Final, so callers cannot change the command name; it is part of the bean that
         * Utils.toJSONByBean converts.
         */
        public final String method = "controlMovePTZ";
        public String token = "";
        public String operation = "";
        public long duration;
        public String channelId = "";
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
        String id_suffix = "F";  // id suffix
        return super.buildApi("pass", Utils.toJSONByBean(this.data), id, id_suffix);
    }

}
