/*
 * Builds a request to the shared "PaaS" name with the tag "F" and maps its reply. build(id)
 * serializes data with Utils.toJSONByBean and passes it to BaseRequest.buildApi, while Response
 * turns the reply into ResponseData. RequestData carries change as a double and type as an int,
 * both zero until the caller sets them.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

/**
控制云台聚焦
*/
public class PaaSPTZFiFocus extends BaseRequest {
	//请求数据
	public RequestData data;
	
	public PaaSPTZFiFocus(){
		data = new RequestData();
	}

	@Override
	public boolean build(int id) {
		return super.buildApi("PaaS", Utils.toJSONByBean(data), id, "F");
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
		public double change;
		public int type;

	}

	//response bean define
	public static class ResponseData {
		public int _nouse;

	}
}
