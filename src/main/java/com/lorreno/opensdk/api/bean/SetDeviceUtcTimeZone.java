/*
 * Sets a device time zone and sun times through the generic "pass" name with the tag "F". The
 * caller fills data, and build(id) serializes it through Utils.toJSONByBean into
 * BaseRequest.buildApi. Response maps the reply onto ResponseData.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

/**
UTC配置
配置摄像头自定义夏令时或者时区
*/
public class SetDeviceUtcTimeZone extends BaseRequest {
	//请求数据
	public RequestData data;
	
	public SetDeviceUtcTimeZone(){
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
		public String offset = "";
		public String areaDesc = "";
		public String beginWeekSunTime = "";
		/**
		 * An int defaulting to 0, while offset and the begin and end sun-time fields are strings.
		 * Nothing here checks that they agree.
		 */
		public int timeZone;
		public String deviceId = "";
		public String token = "";
		public String endWeekSunTime = "";
		public String beginSunTime = "";
		public String endSunTime = "";

	}

	//response bean define
	public static class ResponseData {
		public int _nouse;

	}
}
