/*
 * Sends "doorbellsTestRing" with a list of bell id strings, an index string, an int ringTimes and
 * the token. The reply maps onto a ResponseData that holds only _nouse.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DoorbellsTestRing extends BaseRequest {

    // request body
    public RequestData data = new RequestData();

    public static class RequestData {
        /**
         * An ArrayList that starts empty, so the bean keeps the ids in the order the caller adds
         * them.
         */
        public List<String> bellIds = new ArrayList<String>();
        public String token = "";
        public String index = "";
        /**
         * Defaults to 0 when unset; no range is checked.
         */
        public int ringTimes;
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
        return super.buildApi("doorbellsTestRing", Utils.toJSONByBean(this.data), id, id_suffix);
    }

}
