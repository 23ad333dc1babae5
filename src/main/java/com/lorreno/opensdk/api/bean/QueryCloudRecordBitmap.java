/*
 * Asks for the month bitmap of cloud recordings. The caller fills data, build turns its public
 * fields into the params of a "pass" call, and the Response from createResponse maps result.data
 * onto ResponseData.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

/**
云录像的月位图：bitmap 每一位为当月一天，"1" 表示那天有录像
*/
public class QueryCloudRecordBitmap extends BaseRequest {
	//请求数据
	public RequestData data;

	public QueryCloudRecordBitmap(){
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
		 * Stays null unless BaseResponse.parse sees result code "0" or "1000" together with a data
		 * object.
		 */
		public ResponseData data;
		@Override
		public void parseData(JSONObject jobj) {
			this.data = Utils.toBeanByJSON(jobj, ResponseData.class);
		}
	}

	//request bean define
	public static class RequestData {
		/**
		 * Goes into params with the other fields, since toJSONByBean also writes final instance
		 * fields.
		 */
		public final String method = "queryCloudRecordBitmap";
		public String token = "";
		public String deviceId = "";
		public String channelId = "";
		public int year;
		public int month;
	}

	//response bean define
	public static class ResponseData {
		public String bitmap = "";
	}
}
