/*
 * Outgoing-call request that adds a number to call and a map of extra headers to what
 * BaseVtCallReq holds. The setter stores the caller's own map, so later changes to that map show
 * through getHeaders.
 */
package com.melvono.sipbaseadaptermodule.bean;

import java.util.Map;

/**
 * 主动呼叫请求
 */
public class StartVtCallReq extends BaseVtCallReq {
    public String callNumber;
    public Map<String, String> headers;

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
