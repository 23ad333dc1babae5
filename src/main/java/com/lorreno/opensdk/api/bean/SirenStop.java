/*
 * Stops a device siren on the listed channels. build serializes the token, device id and channel
 * list under the "sirenStop" API name with the same id and "T" flag as the start request, and
 * createResponse yields a Response that maps the reply into ResponseData.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设备警笛关闭
 */
public class SirenStop extends BaseRequest {
    public static class RequestData {
        /**
         * Starts empty and is sent as is if the caller adds no channels.
         */
        public List<Integer> channels = new ArrayList<Integer>();
        public String token = "";
        public String deviceId = "";
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build(int id) {
        return buildApi("sirenStop", Utils.toJSONByBean(data), id, "T");
    }

    @Override
    public BaseResponse createResponse() {
        return new SirenStop.Response();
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
