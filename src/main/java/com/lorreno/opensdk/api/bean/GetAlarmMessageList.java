/*
 * Looks up alarm messages by id. Each request DeviceListElement pairs an alarmId with a deviceId,
 * and the reply lists MessageListElement entries, each giving a thumbUrl and a list of picUrl
 * strings. The call is built as "pass" with suffix "F". The call name carried in the final method
 * field, listAlarmMessageByIds, differs from the class name.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetAlarmMessageList extends BaseRequest {

    // request body
    public RequestData data = new RequestData();

    public static class RequestData {
        public final String method = "listAlarmMessageByIds";
        public String token = "";
        public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();

        public static class DeviceListElement {
            public String alarmId = "";
            public String deviceId = "";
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
        /**
         * Each entry repeats alarmId and deviceId, so a caller can match it to the pair it asked
         * for.
         */
        public List<MessageListElement> messageList = new ArrayList<MessageListElement>();

        public static class MessageListElement {
            public String thumbUrl = "";
            /**
             * A list of strings, while thumbUrl is a single string.
             */
            public List<String> picUrl = new ArrayList<String>();
            public String alarmId = "";
            public String deviceId = "";
        }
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
