/*
 * Routes open-platform requests through one static Client that every caller shares. setHost sets
 * that Client's default server and scheme. Both request overloads pass a built BaseRequest and a
 * timeout to it, and the three-argument one first copies host, port, scheme, URI prefix and access
 * source from a ProxyServerParameter onto the request itself.
 */
package com.lorreno.opensdk.api;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.client.Client;
import com.lorreno.opensdk.api.client.ProxyServerParameter;

/**
 * 开放平台请求的实现：所有请求经同一个 Client 发往 setHost 给出的服务器。
 */
public class LCOpenSDK_Api_Impl {
    private static final Client client = new Client();

    /**
     * @param host 开放平台地址，如 "https://openapi.example.com" 或 "127.0.0.1:8080"（无协议时用 HTTPS）
     */
    public static void setHost(String host) {
        client.setHost(host, host != null && host.startsWith("http://") ? Client.PROTO_HTTP : Client.PROTO_HTTPS);
    }

    public static BaseResponse request(BaseRequest request, int timeout) throws Exception {
        return client.request(request, timeout);
    }

    /** 发往指定主机（而非 setHost 的服务器） */
    public static BaseResponse request(BaseRequest request, int timeout, ProxyServerParameter hostParams) throws Exception {
        request.host = hostParams.getHost();
        request.port = hostParams.getPort();
        // Only the string "1" selects HTTPS; any other value, null included, gives HTTP.
        request.protoType = "1".equals(hostParams.getProtocol()) ? Client.PROTO_HTTPS : Client.PROTO_HTTP;
        request.uriPrefix = hostParams.getUriPrefix();
        request.accessSource = hostParams.getAccessSource();
        return client.request(request, timeout);
    }
}
