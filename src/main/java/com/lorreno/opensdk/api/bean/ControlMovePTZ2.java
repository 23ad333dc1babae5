/*
 * Sends the same "controlMovePTZ" command as ControlMovePTZ, but with double fields for vertical
 * and horizontal speed, zoom and duration. It is also built as "pass" with suffix "F", and the
 * call name rides in the body's final method field.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

public class ControlMovePTZ2 extends BaseRequest {

    // request body
    public RequestData data = new RequestData();

    public static class RequestData {
        public String token = "";
        public final String method = "controlMovePTZ";
        public double verticalSpeed;  // 垂直,水平移动速度
        /**
         * All four doubles default to 0.0 when the caller leaves them unset.
         */
        public double zoom;
        public String channelId = "";
        public double duration;
        public String deviceId = "";
        public double horizontalSpeed;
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
