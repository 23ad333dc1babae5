/*
 * Asks for details of a list of devices under "deviceOpenDetailList" and decodes a nested reply.
 * The request's DeviceListElement carries a deviceId with channelList and apList strings. The
 * reply's DeviceListElement is a different nested class with the same simple name, and it carries
 * device fields plus lists of ChannelsElement and AplistElement. Response.parseData maps the whole
 * reply tree through Utils.toBeanByJSON with ResponseData.class as its root.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceOpenDetailList extends BaseRequest {

    // request body
    public RequestData data = new RequestData();

    public static class RequestData {
        public String token = "";
        public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();

        /**
         * Request-side entry. Here channelList and apList are single strings, unlike the lists the
         * reply returns for the same device.
         */
        public static class DeviceListElement {
            public String apList = "";
            public String channelList = "";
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
         * Write this type as ResponseData.DeviceListElement when both nested types are in scope,
         * since RequestData.DeviceListElement has the same simple name.
         */
        public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
        /**
         * count is a separate int beside deviceList; nothing here checks it against
         * deviceList.size().
         */
        public int count;

        public static class DeviceListElement {
            public boolean shareEnable;
            public String accessType = "";
            public String brand = "";
            public String catalog = "";
            public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
            public String status = "";
            public String ownerToken = "";
            public String ability = "";
            public String hwId = "";
            public String deviceId = "";
            /**
             * Spelled aplist here, while the request field is apList; the two are distinct fields.
             */
            public List<AplistElement> aplist = new ArrayList<AplistElement>();
            public String deviceModel = "";
            public String version = "";
            public String playToken = "";
            /**
             * An int that stays 0 until it is set.
             */
            public int encryptMode;
            public String name = "";
            public String shareStatus = "";

            /**
             * One channel of the device; every field, the status values included, is a string.
             */
            public static class ChannelsElement {
                public String picUrl = "";
                public String ability = "";
                public String storageStrategyStatus = "";
                public String deviceId = "";
                public String channelName = "";
                public String shareFunctions = "";
                public String cameraStatus = "";
                public String status = "";
                public String channelId = "";
                public String shareStatus = "";
                public String remindStatus = "";
            }

            /**
             * One access point of the device; capacity, enable flag and status are all strings.
             */
            public static class AplistElement {
                public String apId = "";
                public String apCapacity = "";
                public String apModel = "";
                public String apName = "";
                public String apEnable = "";
                public String apType = "";
                public String apStatus = "";
                public String ioType = "";
                public String apVersion = "";
            }

        }
    }

    @Override
    public BaseResponse createResponse() {
        return new Response();
    }

    @Override
    public boolean build(int id) {
        String id_suffix = "T";  // id suffix
        return super.buildApi("deviceOpenDetailList", Utils.toJSONByBean(this.data), id, id_suffix);
    }

}
