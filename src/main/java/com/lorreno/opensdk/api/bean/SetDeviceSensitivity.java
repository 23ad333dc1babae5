/*
 * Sets device sensitivity with the setDeviceSensitivity name and the tag "T". The caller fills
 * data, and build(id) serializes it with Utils.toJSONByBean into BaseRequest.buildApi. Response
 * maps the reply onto ResponseData.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

/**
设置设备灵敏度
*/
public class SetDeviceSensitivity extends BaseRequest {
	//请求数据
	public RequestData data;
	
	public SetDeviceSensitivity(){
		data = new RequestData();
	}

	@Override
	public boolean build(int id) {
		return super.buildApi("setDeviceSensitivity", Utils.toJSONByBean(data), id, "T");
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
		/**
		 * Both sensitivity and gear are strings defaulting to empty; this code does not check
		 * which of them is filled.
		 */
		public String sensitivity = "";
		public String gear = "";
		public String channelId = "";
		public String deviceId = "";

	}

	//response bean define
	public static class ResponseData {
		public int _nouse;

	}
}
