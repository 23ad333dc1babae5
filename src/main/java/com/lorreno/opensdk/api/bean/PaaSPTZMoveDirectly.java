/*
 * Builds a request to the shared "PaaS" name with the tag "F". The caller fills data with a box
 * and window geometry, then build(id) serializes it through Utils.toJSONByBean into
 * BaseRequest.buildApi. createResponse supplies a Response that maps the reply onto ResponseData.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

/**
点移动
*/
public class PaaSPTZMoveDirectly extends BaseRequest {
	//请求数据
	public RequestData data;
	
	public PaaSPTZMoveDirectly(){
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
		 * All box and window values are ints defaulting to 0, and zoomOut defaults to false, so
		 * any value left unset goes out as that default.
		 */
		public int candidateBoxHeight;
		public int candidateBoxMidX;
		public int candidateBoxMidy;
		public int candidateBoxWidth;
		public int windowHeight;
		public int windowWidth;
		public boolean zoomOut;

	}

	//response bean define
	public static class ResponseData {
		public int _nouse;

	}
}
