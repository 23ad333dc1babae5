/*
 * Sends a focus command through the deviceCmdTransfer name with the tag "T". RequestData carries a
 * fixed method path together with token and deviceId. The command values themselves sit in the
 * nested RealData. build(id) serializes the whole bean through Utils.toJSONByBean into
 * BaseRequest.buildApi, and Response maps the reply onto ResponseData.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

/**
控制云台聚焦
*/
public class SetPTZFocus extends BaseRequest {
	//请求数据
	public RequestData data;
	
	public SetPTZFocus(){
		data = new RequestData();
	}

	@Override
	public boolean build(int id) {
		return super.buildApi("deviceCmdTransfer", Utils.toJSONByBean(data), id, "T");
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
		public final String method = "/device/ptz/focus/config";
		public String token = "";
		public String deviceId = "";
		/**
		 * Created with the bean, so callers set chan and change directly. chan is an int and
		 * change a double, both zero until set.
		 */
		public RealData realData = new RealData();

		public static class RealData{
			public int chan;
            public double change;

		}

	}

	//response bean define
	public static class ResponseData {
		public int _nouse;

	}
}
