/*
 * Reads a device channel's sensitivity for a given type string under "getDeviceSensitivity". The
 * reply gives the current gear and sensitivity as strings, plus two string lists, grears and
 * senRange.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetDeviceSensitivity extends BaseRequest {

    // request body
    public RequestData data = new RequestData();

    public static class RequestData {
        public String type = "";
        public String channelId = "";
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
        public String gear = "";
        /**
         * Kept spelled grears; renaming it makes a different field from gear and from any other
         * name.
         */
        public List<String> grears = new ArrayList<String>();
        public List<String> senRange = new ArrayList<String>();
        /**
         * gear and sensitivity both arrive as strings, so a caller has to parse them before any
         * numeric comparison.
         */
        public String sensitivity = "";
    }

    @Override
    public BaseResponse createResponse() {
        return new Response();
    }

    @Override
    public boolean build(int id) {
        String id_suffix = "T";  // id suffix
        return super.buildApi("getDeviceSensitivity", Utils.toJSONByBean(this.data), id, id_suffix);
    }

}
