/*
 * Reads a device's time zone settings, given only the device id and token. The reply holds nine
 * strings: offset, mode, timeZone, areaDesc, the current utcTime, and begin and end values in two
 * forms, SunTime and WeekSunTime. The request is built as "pass" with suffix "F", and the call
 * name travels in the body's method field.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

public class GetDeviceUtcTimeZone extends BaseRequest {

    // request body
    public RequestData data = new RequestData();

    public static class RequestData {
        public final String method = "getDeviceUtcTimeZone";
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
         * Every field, offset included, is a string; none of them is parsed into a number or time
         * here.
         */
        public String offset = "";
        public String mode = "";
        public String beginSunTime = "";
        public String beginWeekSunTime = "";
        public String endWeekSunTime = "";
        public String utcTime = "";
        public String timeZone = "";
        public String areaDesc = "";
        public String endSunTime = "";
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
