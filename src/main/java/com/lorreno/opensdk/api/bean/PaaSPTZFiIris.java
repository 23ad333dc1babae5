/*
 * Builds a request to the shared "PaaS" name with the tag "F". build(id) serializes data through
 * Utils.toJSONByBean into BaseRequest.buildApi, and createResponse supplies a Response that maps
 * the reply onto ResponseData. The request carries a single double, change, which stays 0.0 unless
 * set before build.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

/**
设置摄像机光圈大小
*/
public class PaaSPTZFiIris extends BaseRequest {
	//请求数据
	public RequestData data;
	
	public PaaSPTZFiIris(){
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

	}

	//response bean define
	public static class ResponseData {
		public int _nouse;

	}
}
