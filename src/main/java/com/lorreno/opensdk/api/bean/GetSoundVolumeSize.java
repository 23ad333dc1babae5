/*
 * Reads a volume value under "getSoundVolumeSize" for a device, chosen by the type, channelId and
 * channelSn strings. The reply is a single value string.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

public class GetSoundVolumeSize extends BaseRequest {

    // request body
    public RequestData data = new RequestData();

    public static class RequestData {
        public String type = "";
        public String token = "";
        public String channelId = "";
        public String channelSn = "";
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
        /**
         * A string even though it holds a volume, so a caller parses it to get a number.
         */
        public String value = "";
    }

    @Override
    public BaseResponse createResponse() {
        return new Response();
    }

    @Override
    public boolean build(int id) {
        String id_suffix = "T";  // id suffix
        return super.buildApi("getSoundVolumeSize", Utils.toJSONByBean(this.data), id, id_suffix);
    }

}
