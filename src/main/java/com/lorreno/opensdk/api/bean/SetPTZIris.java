/*
 * Builds a request that adjusts a camera's PTZ iris. It wraps the iris config path, token, device
 * id and a channel-plus-change payload into a "deviceCmdTransfer" API call, and createResponse
 * supplies the Response whose parseData maps the reply JSON into ResponseData.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

/**
 * 摄像头光圈调节
 */
public class SetPTZIris extends BaseRequest {
    public static class RequestData {
        public static class RealData {
            public int chan;
            public double change;
        }
        /**
         * Final, so every serialized request carries this same path inside the transferred command
         * rather than as the API name.
         */
        public final String method = "/device/ptz/iris/config";
        public String token = "";
        public String deviceId = "";
        public RealData realData = new RealData();
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build(int id) {
        return buildApi("deviceCmdTransfer", Utils.toJSONByBean(data), id, "T");
    }

    @Override
    public BaseResponse createResponse() {
        return new SetPTZIris.Response();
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
