/*
 * Silences a device's alarm sound with a request carrying only token and device id, serialized
 * under the "stopDeviceAlarmSound" API name; createResponse returns the Response that maps the
 * reply JSON into ResponseData.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

/**
 * 停止设备告警声音
 */
public class StopDeviceAlarmSound extends BaseRequest {
    public static class RequestData {
        /**
         * Both fields default to empty strings, so build sends empty values unless the caller sets
         * them first.
         */
        public String token = "";
        public String deviceId = "";
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build(int id) {
        return buildApi("stopDeviceAlarmSound", Utils.toJSONByBean(data), id, "T");
    }

    @Override
    public BaseResponse createResponse() {
        return new StopDeviceAlarmSound.Response();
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
