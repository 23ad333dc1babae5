/*
 * Queries smoke sensitivity with the queryDeviceSmokeSensitivityConfig name and the tag "T". The
 * caller sets token and deviceId on data, and build(id) serializes them with Utils.toJSONByBean
 * into BaseRequest.buildApi. Response maps the reply onto ResponseData.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
烟感灵敏度查询
*/
public class QueryDeviceSmokeSensitivityConfig extends BaseRequest {
	//请求数据
	public RequestData data;
	
	public QueryDeviceSmokeSensitivityConfig(){
		data = new RequestData();
	}

	@Override
	public boolean build(int id) {
		return super.buildApi("queryDeviceSmokeSensitivityConfig", Utils.toJSONByBean(data), id, "T");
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
		public String gear = "";
		/**
		 * Both gear and gearRange hold strings; nothing here compares gear against the listed
		 * values.
		 */
		public List<String> gearRange = new ArrayList<String>();;

	}
}
