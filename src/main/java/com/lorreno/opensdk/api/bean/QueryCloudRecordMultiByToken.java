/*
 * Queries cloud records through the generic "pass" name with the tag "F". The caller fills data,
 * and build(id) serializes it with Utils.toJSONByBean into BaseRequest.buildApi. Response parses
 * the reply into ResponseData, which, unlike the single-record query, holds a list of records.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
查询告警多IPC云存储片段
*/
public class QueryCloudRecordMultiByToken extends BaseRequest {
	//请求数据
	public RequestData data;
	
	public QueryCloudRecordMultiByToken(){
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
		 * Same request fields as QueryCloudRecordByToken, under the multi-record method name.
		 */
		public final String method = "queryCloudRecordMultiByToken";
		public String alarmId = "";
		public String cloudToken = "";
		public String token = "";
		public String deviceId = "";

	}

	//response bean define
	public static class ResponseData {
		/**
		 * Starts empty in a new bean. Each RecordsElement matches the single-record reply fields
		 * plus channelId, so the records can be told apart by channel.
		 */
		public List<RecordsElement> records = new ArrayList<RecordsElement>();

		public static class RecordsElement{
			public String region = "";
            public String localBeginTime = "";
            public String recordPath = "";
            public String recordRegionId = "";
            public String recordId = "";
            public String localEndTime = "";
            public String channelId = "";
            public String thumbUrl = "";
            public int encryptMode;
            public String size = "";

		}

	}
}
