/*
 * Queries one cloud record through the generic "pass" name with the tag "F". The caller sets the
 * alarm, cloud token, token and device fields on data, and build(id) serializes them through
 * Utils.toJSONByBean into BaseRequest.buildApi. Response maps the reply onto a single flat
 * ResponseData describing one record.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

/**
查询云存储片段
*/
public class QueryCloudRecordByToken extends BaseRequest {
	//请求数据
	public RequestData data;
	
	public QueryCloudRecordByToken(){
		data = new RequestData();
	}

	@Override
	public boolean build(int id) {
		return super.buildApi("pass", Utils.toJSONByBean(data), id, "F");
	}

	@Override
	public BaseResponse createResponse() {
		return new Response();
	}
	
	//response bean define
	public static class Response extends BaseResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject jobj) {
			this.data = Utils.toBeanByJSON(jobj, ResponseData.class);
		}
	}

	//request bean define
	public static class RequestData {
		/**
		 * A final constant, identical in every instance. It sits in data beside the caller's
		 * fields, while build passes only the generic name "pass".
		 */
		public final String method = "queryCloudRecordByToken";
		public String alarmId = "";
		public String cloudToken = "";
		public String token = "";
		public String deviceId = "";

	}

	//response bean define
	public static class ResponseData {
		public String region = "";
		public String recordId = "";
		public String recordRegionId = "";
        public String recordPath = "";
        public String thumbUrl = "";
        /**
         * The only int in the reply; size and the local begin and end times are all strings.
         */
        public int encryptMode;
        public String localEndTime = "";
        public String localBeginTime = "";
        public String size = "";

	}
}
