/*
 * Builds a request to the shared "PaaS" name with the tag "F". The caller sets movement values on
 * data, and build(id) serializes them with Utils.toJSONByBean into BaseRequest.buildApi. Response
 * maps the reply onto ResponseData. horizontal, vertical and zoom are doubles while duration and
 * type are ints, all zero until set.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

/**
控制云台移动
通过该API控制云台的移动。
*/
public class PaaSPTZMove extends BaseRequest {
	//请求数据
	public RequestData data;
	
	public PaaSPTZMove(){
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
		public int duration;
		public double horizontal;
		public int type;
		public double vertical;
		public double zoom;

	}

	//response bean define
	public static class ResponseData {
		public int _nouse;

	}
}
