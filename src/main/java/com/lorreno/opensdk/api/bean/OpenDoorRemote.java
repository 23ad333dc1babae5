/*
 * Sends the openDoorRemote call with the tag "T". The caller sets token and deviceId on data, and
 * build(id) serializes them through Utils.toJSONByBean into BaseRequest.buildApi. createResponse
 * supplies a Response whose parseData maps the reply JSON onto ResponseData.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

/**
门铃远程开门
*/
public class OpenDoorRemote extends BaseRequest {
	//请求数据
	public RequestData data;
	
	public OpenDoorRemote(){
		data = new RequestData();
	}

	@Override
	public boolean build(int id) {
		return super.buildApi("openDoorRemote", Utils.toJSONByBean(data), id, "T");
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
		public String deviceId = "";

	}

	//response bean define
	public static class ResponseData {
		public int _nouse;

	}
}
