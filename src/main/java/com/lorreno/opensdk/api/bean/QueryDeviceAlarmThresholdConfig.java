/*
 * Queries an alarm threshold with the queryDeviceAlarmThresholdConfig name and the tag "T". The
 * caller sets type, token and deviceId on data, and build(id) serializes them through
 * Utils.toJSONByBean into BaseRequest.buildApi. Response maps the reply onto ResponseData.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
告警阈值配置查询
*/
public class QueryDeviceAlarmThresholdConfig extends BaseRequest {
	//请求数据
	public RequestData data;
	
	public QueryDeviceAlarmThresholdConfig(){
		data = new RequestData();
	}

	@Override
	public boolean build(int id) {
		return super.buildApi("queryDeviceAlarmThresholdConfig", Utils.toJSONByBean(data), id, "T");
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
		public String token = "";
		public String deviceId = "";

	}

	//response bean define
	public static class ResponseData {
		public int threshold;
		/**
		 * A list of Integer held beside the single threshold; this code does not check that
		 * threshold lies within it.
		 */
		public List<Integer> range = new ArrayList<Integer>();;

	}
}
