/*
 * Queries "deviceStorage" for a device at a given index string and reads back usedBytes and
 * totalBytes as longs.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

public class DeviceStorage extends BaseRequest {

    // request body
    public RequestData data = new RequestData();

    public static class RequestData {
        public String index = "";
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
        /**
         * Both counts are longs, so their difference gives the remainder: for example, totalBytes
         * 1000 and usedBytes 250 leave 750. Nothing here checks that usedBytes stays at or below
         * totalBytes.
         */
        public long usedBytes;
        public long totalBytes;
    }

    @Override
    public BaseResponse createResponse() {
        return new Response();
    }

    @Override
    public boolean build(int id) {
        String id_suffix = "T";  // id suffix
        return super.buildApi("deviceStorage", Utils.toJSONByBean(this.data), id, id_suffix);
    }

}
