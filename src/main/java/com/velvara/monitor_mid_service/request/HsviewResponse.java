/*
 * Base for responses. Plain public fields hold the HTTP code, description and body, plus an API
 * return code and description. Subclasses supply parse and getDateHeader.
 */
package com.velvara.monitor_mid_service.request;

/**
 * 接口响应：HTTP 状态、描述和内容，子类解析业务字段
 */
public abstract class HsviewResponse {
    public int code;
    public String desc;
    public String body;
    /**
     * The request classes' responses leave these at 0 and null, since their parse does nothing.
     */
    public int apiRetCode;
    public String apiRetDesc;

    public abstract void parse();

    public abstract String getDateHeader();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
