/*
 * Queries the recordings on one device channel within a time span. build writes data's public
 * fields as the params of a "pass" call, and the Response from createResponse fills the records
 * list from result.data.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
查询设备录像（时间段内，queryRange 为条数范围，如 "1-100"）
*/
public class QueryLocalRecords extends BaseRequest {
	//请求数据
	public RequestData data;

	public QueryLocalRecords(){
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
		/**
		 * Null unless parse saw result code "0" or "1000" with a data object.
		 */
		public ResponseData data;
		@Override
		public void parseData(JSONObject jobj) {
			this.data = Utils.toBeanByJSON(jobj, ResponseData.class);
		}
	}

	//request bean define
	public static class RequestData {
		public final String method = "queryLocalRecords";
		public String token = "";
		public String deviceId = "";
		public String channelId = "";
		public String beginTime = "";
		public String endTime = "";
		public String queryRange = "";
	}

	//response bean define
	public static class ResponseData {
		/**
		 * toBeanByJSON clears and refills this list in place, so it depends on this initialiser
		 * having created it.
		 */
		public List<RecordsElement> records = new ArrayList<RecordsElement>();

		public static class RecordsElement{
			public String recordId = "";
			public String channelId = "";
			public String beginTime = "";
			public String endTime = "";
			public String type = "";
			/**
			 * Read with optLong, so a non-numeric size becomes 0 and a missing one keeps the
			 * default 0.
			 */
			public long size;
		}
	}
}
