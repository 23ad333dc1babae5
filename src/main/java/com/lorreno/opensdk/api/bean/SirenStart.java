/*
 * Starts a device siren. Callers fill data with token, device id, local time and channel numbers,
 * build serializes it under the "sirenStart" API name, and the Response from createResponse maps
 * the reply into ResponseData.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设备警笛开启
 */
public class SirenStart extends BaseRequest {
    public static class RequestData {
        public String clientLocalTime = "";
        /**
         * Starts empty; the caller adds channel numbers before build, and the list is serialized
         * as it stands.
         */
        public List<Integer> channels = new ArrayList<Integer>();
        public String token = "";
        public String deviceId = "";
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build(int id) {
        return buildApi("sirenStart", Utils.toJSONByBean(data), id, "T");
    }

    @Override
    public BaseResponse createResponse() {
        return new SirenStart.Response();
    }

    public static class ResponseData {
        public static class ChannelsElement {
            public String channelId = "";
            public int time;
        }
        public int time;
        public String clientLocalTime = "";
        /**
         * Per-channel results from the reply, each pairing a channel id string with its own time
         * value alongside the top-level time.
         */
        public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
    }

    public static class Response extends BaseResponse {
        @Override
        public void parseData(JSONObject data) {
            this.data = Utils.toBeanByJSON(data, ResponseData.class);
        }

        public ResponseData data;
    }
}
