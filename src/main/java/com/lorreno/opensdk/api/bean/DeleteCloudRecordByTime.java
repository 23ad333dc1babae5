/*
 * Sends a "deleteCloudRecordByTime" call for one device channel. The call has a beginTime and
 * endTime pair at the top level and a list of RecordInfosElement entries that each carry their own
 * channelId, beginTime and endTime. Times are plain strings, and no format is checked here.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeleteCloudRecordByTime extends BaseRequest {

    // request body
    public RequestData data = new RequestData();

    public static class RequestData {
        public String token = "";
        public String endTime = "";
        public String channelId = "";
        public String beginTime = "";
        /**
         * Starts as an empty list, not null, so a caller can add entries directly; a list nobody
         * touches stays empty in the bean that is sent.
         */
        public List<RecordInfosElement> recordInfos = new ArrayList<RecordInfosElement>();
        public String deviceId = "";

        /**
         * One entry of recordInfos; its three strings are separate fields from the outer channelId
         * and time range.
         */
        public static class RecordInfosElement {
            public String endTime = "";
            public String channelId = "";
            public String beginTime = "";
        }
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
        String id_suffix = "T";  // id suffix
        return super.buildApi("deleteCloudRecordByTime", Utils.toJSONByBean(this.data), id, id_suffix);
    }

}
