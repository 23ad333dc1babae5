/*
 * Queries local records through the generic "pass" name with the tag "F". The caller fills the
 * time window, paging and channel fields on data, and build(id) serializes them through
 * Utils.toJSONByBean into BaseRequest.buildApi. Response parses the reply into ResponseData:
 * session details plus a list of records.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
查询本地录像
*/
public class QueryLocalRecordsByUtcTime extends BaseRequest {
	//请求数据
	public RequestData data;
	
	public QueryLocalRecordsByUtcTime(){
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
		public String type = "";
		/**
		 * A final constant, the same in every instance, carried in data while build passes only
		 * "pass".
		 */
		public final String method = "queryLocalRecordsByUtcTime";
		public String endTime = "";
		public String deviceId = "";
		/**
		 * limit and start are strings, not ints, so numeric paging values must be converted to
		 * text by the caller.
		 */
		public String limit = "";
		public String productId = "";
		public String start = "";
		public String beginTime = "";
		public String token = "";
		public String channelId = "";

	}

	//response bean define
	public static class ResponseData {
		public String sessionId = "";
        /**
         * recordNum is held separately from records; nothing here checks it against the list size.
         */
        public int recordNum;
        public String reverseOrder = "";
		public List<RecordsElement> records = new ArrayList<RecordsElement>();

		public static class RecordsElement{
			public String type = "";
            public String fileName = "";
            public String endTime = "";
            public String recordId = "";
            public String beginTime = "";
            public String channelID = "";
			/**
			 * The only numeric field of a record, held as a long; all the others are strings.
			 */
			public long fileLength;

		}

	}
}
