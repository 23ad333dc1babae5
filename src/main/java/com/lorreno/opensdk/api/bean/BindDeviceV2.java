/*
 * Sends a "bindDeviceV2" call carrying a device's id, name, catalog, user name, site id, code and
 * token. The reply maps onto a ResponseData that holds only _nouse. Every RequestData string
 * starts as an empty string rather than null, so fields a caller leaves alone are still empty
 * strings in the bean handed to Utils.toJSONByBean.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

public class BindDeviceV2 extends BaseRequest {

    // request body
    public RequestData data = new RequestData();

    public static class RequestData {
        public String deviceName = "";
        public String token = "";
        public String code = "";
        public String siteId = "";
        public String deviceUserName = "";
        public String deviceCatalog = "";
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
        public int _nouse ;
    }

    @Override
    public BaseResponse createResponse() {
        return new Response();
    }

    @Override
    public boolean build(int id) {
        String id_suffix = "T";  // id suffix
        // The method name and suffix "T" are fixed, and the caller's id passes through unchanged.
        return super.buildApi("bindDeviceV2", Utils.toJSONByBean(this.data), id, id_suffix);
    }

}
