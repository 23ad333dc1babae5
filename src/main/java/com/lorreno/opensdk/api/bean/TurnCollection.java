/*
 * Sends a "turnCollection" command for a device channel by serializing the method name, token,
 * device identity, type, name and channel id through the generic "pass" API with the "F" flag,
 * where the other requests here use "T"; createResponse supplies the Response that maps the reply
 * into ResponseData.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

public class TurnCollection extends BaseRequest {
    public static class RequestData {
        /**
         * Final, so the operation name always travels inside the payload.
         */
        public final String method = "turnCollection";
        public String token = "";
        public String deviceId = "";
        public String deviceType = "";
        public String name = "";
        public String channelId = "";
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build(int id) {
        return buildApi("pass", Utils.toJSONByBean(data), id, "F");
    }

    @Override
    public BaseResponse createResponse() {
        return new TurnCollection.Response();
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends BaseResponse {
        @Override
        public void parseData(JSONObject data) {
            this.data = Utils.toBeanByJSON(data, ResponseData.class);
        }

        public ResponseData data;
    }
}
