/*
 * Sends a "device3DPosition" command for one device channel, given as two Integer lists,
 * startPoint and endPoint. Like the other commands built as "pass" with suffix "F", it carries the
 * call name in the final method field of the body.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Device3DPosition extends BaseRequest {

    // request body
    public RequestData data = new RequestData();

    public static class RequestData {
        public final String method = "device3DPosition";
        /**
         * No length or range is checked; both lists start empty and go out as the caller filled
         * them.
         */
        public List<Integer> startPoint = new ArrayList<Integer>();
        public String token = "";
        public String channelId = "";
        public List<Integer> endPoint = new ArrayList<Integer>();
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
