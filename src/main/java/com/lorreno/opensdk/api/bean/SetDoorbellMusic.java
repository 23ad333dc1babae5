/*
 * Sets doorbell music with the setDoorbellMusic name and the tag "T". The caller sets token,
 * index, relateType, channelId and deviceId, and build(id) serializes them with Utils.toJSONByBean
 * into BaseRequest.buildApi. Response maps the reply onto ResponseData.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

/**
设置门铃音乐
*/
public class SetDoorbellMusic extends BaseRequest {
	//请求数据
	public RequestData data;
	
	public SetDoorbellMusic(){
		data = new RequestData();
	}

	@Override
	public boolean build(int id) {
		return super.buildApi("setDoorbellMusic", Utils.toJSONByBean(data), id, "T");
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
		public String token = "";
		/**
		 * An int that stays 0 when not set, unlike the string fields, which default to empty.
		 */
		public int index;
		public String relateType = "";
		public String channelId = "";
		public String deviceId = "";

	}

	//response bean define
	public static class ResponseData {
		public int _nouse;

	}
}
