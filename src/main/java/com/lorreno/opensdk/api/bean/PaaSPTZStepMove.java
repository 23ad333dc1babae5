/*
 * Builds a request to the shared "PaaS" name with the tag "F". build(id) serializes data with
 * Utils.toJSONByBean into BaseRequest.buildApi, and Response maps the reply onto ResponseData.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
步进控制
通过设置步进的长度控制云台进行移动
*/
public class PaaSPTZStepMove extends BaseRequest {
	//请求数据
	public RequestData data;
	
	public PaaSPTZStepMove(){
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
		/**
		 * Holds boxed Integer values and starts empty. zoom and position, by contrast, are strings
		 * defaulting to empty.
		 */
		public List<Integer> steps = new ArrayList<Integer>();
		public String zoom = "";
		public String position = "";

	}

	//response bean define
	public static class ResponseData {
		public int _nouse;

	}
}
