/*
 * Sends SDK requests over HTTP or HTTPS and wraps each reply in the response type that the request
 * itself creates. A request goes out either directly through HttpURLConnection (requestOnce,
 * requestOnce_cost) or through an HttpProxyRequest (requestOnceEx). Each public request method
 * makes one attempt and logs the status. When the status is 200 but the body fails to parse, it
 * sends exactly once more. Unset per-request host, port and protocol fall back to this client's
 * fields, and the static counter raised by addCount is handed to every request build. HTTPS
 * connections use the TLS context held in SingletonHolder.
 */
package com.lorreno.opensdk.api.client;

import android.text.TextUtils;

import com.lorreno.opensdk.api.utils.BaseLogger;
import com.lorreno.opensdk.api.utils.Utils;
import com.lorreno.opensdk.api.utils.ssl.TrustAllX509HostnameVerifier;
import com.lorreno.opensdk.api.utils.ssl.TrustAllX509TrustManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class Client {

    /**
     * PROTO_HTTP keeps the default 0, which is also protoType's starting value, so a fresh client
     * builds http URLs. buildStrUrl tests only for equality with PROTO_HTTPS, while requestOnceEx
     * treats 0 as http and any other value as https.
     */
    public static int PROTO_HTTPS = 1;
    public static int PROTO_HTTP;
    /**
     * Shared by every Client instance. It is raised only through the synchronized addCount and
     * read without locking each time a request is built.
     */
    private static int count;
    private String host;
    private int port;
    private int protoType = 0;

    static {
        // setFollowRedirects is static, so this turns on redirect following for every
        // HttpURLConnection in the process, not only for this class.
        HttpURLConnection.setFollowRedirects(true);
        count = 0;
    }

    /**
     * @param host 主机名，可带端口
     * @param protoType Client.PROTO_HTTPS
     */
    public void setHost(String host, int protoType) {
        // Unlike setMediaHost, this also records the protocol and hands the host to
        // TrustAllX509TrustManager.setHost. setMediaHost changes only the host field.
        this.host = host;
        this.protoType = protoType;

        TrustAllX509TrustManager.setHost(host);
    }

    public void setMediaHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return this.host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getProtoType() {
        return protoType;
    }

    public void setProtoType(int type) {
        this.protoType = type;
    }

    /**
     * 由 xxx$RequestData 找到外层请求类并发起请求，成功时返回响应中的 data 字段
     */
    public <T> T request(Object reqData, int timeout) throws Exception {
        // The argument must be a nested class whose binary name ends in "$RequestData". For
        // example, "a.b.Device$SetInfo$RequestData" loses the suffix to give "a.b.Device$SetInfo".
        // That class must extend BaseRequest, have a public no-argument constructor and a public
        // field named data, which receives reqData. Any other class name yields null without a
        // request.
        String reqName = reqData.getClass().getName();

        String suffix = "$RequestData";
        if (!reqName.endsWith(suffix)) {
            return null;
        }

        String className = reqName.substring(0, reqName.length() - suffix.length());//"com.android.lcapi.api.Device$SetInfo"
        BaseRequest request = (BaseRequest) Class.forName(className).newInstance();
        request.getClass().getField("data").set(request, reqData);

        BaseResponse response = this.request(request, timeout);
        // The payload is returned only for HTTP 200 with an API return code of "1000" or "0".
        // Every other outcome, including a failed build, gives null. The result is the response's
        // public data field, cast unchecked to the caller's T.
        if (response == null || response.getCode() != 200
                || (!response.getApiRetCode().equals("1000") && !response.getApiRetCode().equals("0"))) {
            return null;
        }

        return (T) response.getClass().getField("data").get(response);
    }

    public <T extends BaseResponse> T request(BaseRequest request, int timeout) throws Exception {

        BaseResponse response = this.requestOnce(request, timeout);
        if (response != null) {
            BaseLogger.i("HTTPResponse: " + response.getCode() + " " + response.getDesc());
        }

        // Parsing happens only on a 200 reply. retryCount 1 allows one resend: if the first parse
        // fails, the request is sent again and the new response parsed. The loop then stops
        // whatever the outcome, so there are at most two sends per call.
        if (response != null && response.getCode() == 200) {
            boolean parsed = false;
            int  retryCount = 1;
            while (!parsed) {
                parsed = response.parse(request.getApiId());
                if (!parsed && (retryCount != 0)) {
                    --retryCount;
                    response = this.requestOnce(request, timeout);
                } else {
                    break;
                }
            }
        }

        // The last response is returned as is. This may be null when the build failed, a non-200
        // reply that was never parsed, or a response whose second parse also failed. Callers must
        // check the code themselves.
        return (T) response;
    }

    /**
     * Same single-retry flow as request, but timed. out_elaspetime needs at least one element, and
     * index 0 receives the milliseconds from starting the send to obtaining the response stream,
     * as measured on the last attempt.
     */
    public <T extends BaseResponse> T request_cost(BaseRequest request, long[] out_sendtime, long[] out_elaspetime, int timeout) throws Exception {
        BaseResponse response = this.requestOnce_cost(request, out_sendtime, out_elaspetime, timeout);
        if (response != null) {
            BaseLogger.i("HTTPResponse: " + response.getCode() + " " + response.getDesc());
        }

        if (response != null && response.getCode() == 200) {
            boolean parsed = false;
            int  retryCount = 1;
            while (!parsed) {
                parsed = response.parse(request.getApiId());
                if (!parsed && (retryCount != 0)) {
                    --retryCount;
                    response = this.requestOnce_cost(request, out_sendtime, out_elaspetime, timeout);
                } else {
                    break;
                }
            }
        }

        return (T) response;
    }

    /**
     * Same single-retry flow as request, but each attempt goes through the proxy path in
     * requestOnceEx.
     */
    public <T extends BaseResponse> T requestEx(BaseRequest request, int timeout) throws Exception {
        BaseResponse response = this.requestOnceEx(request, timeout);
        if (response != null) {
            BaseLogger.i("HTTPResponse: " + response.getCode() + " " + response.getDesc());
        }

        if (response != null && response.getCode() == 200) {
            boolean parsed = false;
            int retryCount = 1;
            while (!parsed) {
                parsed = response.parse(request.getApiId());
                if (!parsed && (retryCount != 0)) {
                    --retryCount;
                    response = this.requestOnceEx(request, timeout);
                } else {
                    break;
                }
            }
        }

        return (T) response;
    }

    /**
     * 从请求体中取出 "token" 字段的值
     */
    private String parseTokenFormReqBody(String strBody) {
        // Plain text scan, not JSON parsing. For a body with "token" : "Bearer x", it finds the
        // quoted key, then the next quote after the key (skipping spaces and the colon), then the
        // following quote. The text between them, Bearer x, is returned. If any of the three
        // quotes is missing, the result is null.
        if (strBody == null)
            return null;

        String start1 = "\"token\"";
        int startIndex1 = strBody.indexOf(start1);

        if (startIndex1 < 0 || startIndex1 >= strBody.length())
            return null;

        String start2 = "\"";
        int startIndex2 = strBody.indexOf(start2, startIndex1 + start1.length());//存在空格

        if (startIndex2 < 0 || startIndex2 >= strBody.length())
            return null;

        int endIndex = strBody.indexOf("\"", startIndex2 + start2.length());
        if (endIndex < 0 || endIndex >= strBody.length())
            return null;

        String strToken = strBody.substring(startIndex2 + start2.length(), endIndex);

        return strToken;
    }

    private String buildStrUrl(BaseRequest request) {
        boolean noHttp = false;
        boolean hasPort; // 主机中是否已带端口
        String hostPort = "";
        int strIndex;
        String hostURL;

        strIndex = request.host.indexOf("https://");
        if (strIndex >= 0) {

            if (request.host.indexOf(":", "https://".length()) < 0)
                hasPort = false;
            else
                hasPort = true;

            hostPort = request.host.substring(strIndex + "https://".length(), request.host.length());
            noHttp = true;
        } else {

            strIndex = request.host.indexOf("http://");

            if (strIndex >= 0) {
                if (request.host.indexOf(":", "http://".length()) < 0)
                    hasPort = false;
                else
                    hasPort = true;
                hostPort = request.host.substring(strIndex + "http://".length(), request.host.length());
                noHttp = false;
            } else {
                if (request.host.endsWith(":443") || request.protoType == PROTO_HTTPS)
                    noHttp = true;
                else
                    noHttp = false;

                if (request.host.indexOf(":") < 0)
                    hasPort = false;
                else
                    hasPort = true;

                hostPort = request.host;
            }
        }

        if (noHttp == true) {
            if ((hasPort == false) && (request.port != 0))
                hostURL = "https://" + hostPort + ":" + request.port + request.getUri();
            else
                hostURL = "https://" + hostPort + request.getUri();
        } else {
            if ((hasPort == false) && (request.port != 0))
                hostURL = "http://" + hostPort + ":" + request.port + request.getUri();
            else
                hostURL = "http://" + hostPort + request.getUri();
        }

        return hostURL;
    }

    private BaseResponse requestOnce(BaseRequest request, int timeout) throws Exception {
        // The request body and URI are produced by build, given the shared counter. If build
        // fails, null is returned before any connection is opened.
        if (!request.build(count)) {
            BaseLogger.e("Client request building fail.");
            return null;
        }
        BaseLogger.i("Client HTTPRequest : " + request.getClass().getSimpleName());
        BaseLogger.d("Client requestOnce method:"+ request.getMethod() +",uri:"+request.getUri());
        BaseLogger.d("dinglx HTTPRequest : before change default[host:" + host + ",port" + port + ",prototype:" + protoType + "][req(" + request.host + request.port + request.protoType + ")]");

        // request.host must be non-null here. An empty host, protoType -1 and port 0 each mean
        // "not set" and take the client's values, and these values are written back into the
        // request object.
        if (request.host.isEmpty()) {
            request.host = host;
        }

        if (request.protoType == -1) {//-1初始值，若调用者没有设置，则使用current client的config信息
            request.protoType = protoType;
        }

        if (request.port == 0) {
            request.port = port;
        }
        // The resolved request host is handed to the trust manager before the connection is made,
        // so it reflects this request rather than the client default.
        TrustAllX509TrustManager.setHost(request.host);

        String strUrl = buildStrUrl(request);

        BaseResponse result;

        HttpURLConnection conn = null;


        try {
            if (strUrl.indexOf("https://") < 0)
                conn = (HttpURLConnection) (new URL(strUrl).openConnection());
            else {
                conn = (HttpsURLConnection) ((new URL(strUrl)).openConnection());
                ((HttpsURLConnection) conn).setHostnameVerifier(TrustAllX509HostnameVerifier.getInstance());
                ((HttpsURLConnection) conn).setSSLSocketFactory(SingletonHolder.context.getSocketFactory());
            }

            BaseLogger.d("Client requestOnce url:"+strUrl);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-type", request.getContentType());
            // Asking the server to close keeps each call on its own connection, matching the
            // disconnect in the finally block.
            conn.setRequestProperty("Connection", "close");
            if (!TextUtils.isEmpty(ClientEnvironment.getCosAuth())) {
                conn.setRequestProperty("CosAuth", ClientEnvironment.getCosAuth());
            }
            if (!TextUtils.isEmpty(ClientEnvironment.getCosReqVer())) {
                conn.setRequestProperty("cos-request-version", ClientEnvironment.getCosReqVer());
            }

            // 添加认证令牌头Authorization
            String strToken = parseTokenFormReqBody(request.getBody());
            // The token found in the body becomes the Authorization header only when it contains
            // "Bearer". Other token values are not sent as a header on this path.
            if (strToken != null && strToken.contains("Bearer")) {
                conn.setRequestProperty("Authorization", strToken);
            }

            // The timeout is in milliseconds and applies to both connecting and reading. Zero or a
            // negative value leaves the connection's defaults.
            if (timeout > 0) {
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
            }

            // body的md5的base64字符串作为头部中的值
            String contentMd5 = Utils.base64Md5(request.getBody());

            // The digest is set as a header and also passed to setHeadvalue below, so both see the
            // same value for this body.
            conn.setRequestProperty("Content-MD5", contentMd5);

            // Without an iotAccessToken, the request adds its own headers from the environment
            // credentials, user agent and digest. With one, Authorization is set to that token,
            // replacing any Bearer value set above, since setRequestProperty overwrites.
            if (TextUtils.isEmpty(request.iotAccessToken)) {
                request.setHeadvalue(conn, ClientEnvironment.getDcloudUser(),
                        ClientEnvironment.getDclouPwd(), ClientEnvironment.getClientUaInfo(), contentMd5);

            } else {
                // 认证令牌头字段
                conn.setRequestProperty("Authorization", request.iotAccessToken);
            }

            // Only the exact string "POST" sends a body, encoded as UTF-8. Every other method
            // string is sent as GET with no body.
            if (request.getMethod().equals("POST")) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(request.getBody().getBytes("UTF-8"));
                out.flush();
                out.close();
            } else {
                conn.setRequestMethod("GET");
            }

            // Statuses of 400 and above read the error stream, which can be null. The body is
            // collected only for status 200, so every other status produces an empty body string.
            InputStream inputStream = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            StringBuilder builder = new StringBuilder();

            BufferedReader reader;
            String line;
            if (conn.getResponseCode() == 200) {
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                reader.close();
            }

            if (inputStream != null) {
                inputStream.close();
            }
            BaseLogger.d("Client requestOnce response, url:"+strUrl+" ,code:"+conn.getResponseCode()+",msg:"+conn.getResponseMessage()+",body:"+builder.toString());
            // createResponse lets the request pick the response subtype. Code, message and raw
            // body are filled in here, and parsing is left to the public request methods.
            BaseResponse response = request.createResponse();
            response.setCode(conn.getResponseCode());
            response.setDesc(conn.getResponseMessage());
            response.setBody(builder.toString());
            result = response;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

        }

        return result;
    }
    /**
     * Timed variant of requestOnce. It does not update the trust manager's host, it sets
     * Authorization whenever any token is found in the body, and it always calls setHeadvalue.
     */
    private BaseResponse requestOnce_cost(BaseRequest request, long[] out_sendtime, long[] out_elaspetime, int timeout) throws Exception {
        if (!request.build(count)) {
            BaseLogger.e("request building fail.");
            return null;
        }
        BaseLogger.i("HTTPRequest : " + request.getClass().getSimpleName());
        BaseLogger.d("dinglx HTTPRequest : before change default[host:" + host + ",port" + port + ",prototype:" + protoType + "][req(" + request.host + request.port + request.protoType + ")]");

        if (request.host.isEmpty()) {
            request.host = host;
        }

        if (request.protoType == -1) {//-1初始值，若调用者没有设置，则使用current client的config信息
            request.protoType = protoType;
        }

        if (request.port == 0) {
            request.port = port;
        }

        String strUrl = buildStrUrl(request);

        BaseResponse result;

        HttpURLConnection conn = null;

        try {
            if (strUrl.indexOf("https://") < 0)
                conn = (HttpURLConnection) (new URL(strUrl).openConnection());
            else {
                conn = (HttpsURLConnection) ((new URL(strUrl)).openConnection());
                ((HttpsURLConnection) conn).setHostnameVerifier(TrustAllX509HostnameVerifier.getInstance());
                ((HttpsURLConnection) conn).setSSLSocketFactory(SingletonHolder.context.getSocketFactory());
            }

            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-type", request.getContentType());
            conn.setRequestProperty("Connection", "close");
            if (!TextUtils.isEmpty(ClientEnvironment.getCosAuth())) {
                conn.setRequestProperty("CosAuth", ClientEnvironment.getCosAuth());
            }
            if (!TextUtils.isEmpty(ClientEnvironment.getCosReqVer())) {
                conn.setRequestProperty("cos-request-version", ClientEnvironment.getCosReqVer());
            }

            // 添加认证令牌头Authorization
            String strToken = parseTokenFormReqBody(request.getBody());
            if (strToken != null)
                conn.setRequestProperty("Authorization", strToken);

            if (timeout > 0) {
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
            }

            // body的md5的base64字符串作为头部中的值
            String contentMd5 = Utils.base64Md5(request.getBody());

            conn.setRequestProperty("Content-MD5", contentMd5);
            request.setHeadvalue(conn, ClientEnvironment.getDcloudUser(),
                    ClientEnvironment.getDclouPwd(), ClientEnvironment.getClientUaInfo(), contentMd5);

            // 从开始发送到拿到响应流的耗时
            long current_time;
            if (request.getMethod().equals("POST")) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Timing starts just before the body stream is opened for POST, or before connect
                // for any other method. Connection setup is therefore included in the measured
                // time.
                current_time = System.currentTimeMillis();
                OutputStream out = conn.getOutputStream();
                out.write(request.getBody().getBytes("UTF-8"));
                out.flush();
                out.close();
            } else {
                conn.setRequestMethod("GET");
                current_time = System.currentTimeMillis();
                conn.connect();
            }

            // The normal input stream is used even for error statuses. For 400 and above,
            // HttpURLConnection throws an IOException here, which is printed and rethrown below
            // before any elapsed time is stored.
            InputStream inputStream = conn.getInputStream();
            out_elaspetime[0] = System.currentTimeMillis()-current_time;

            StringBuilder builder = new StringBuilder();

            BufferedReader reader;
            String line;
            if (conn.getResponseCode() == 200) {
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                reader.close();
            }

            inputStream.close();
            BaseResponse response = request.createResponse();
            response.setCode(conn.getResponseCode());
            response.setDesc(conn.getResponseMessage());
            response.setBody(builder.toString());
            result = response;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

        }

        return result;
    }
    /**
     * Proxy variant: host, port and protocol defaults are resolved the same way, then the request
     * is sent through HttpProxyRequest rather than HttpURLConnection.
     */
    private BaseResponse requestOnceEx(BaseRequest request, int timeout) throws Exception {
        if (!request.build(count)) {
            BaseLogger.e("request building fail.");
            return null;
        }
        BaseLogger.i("HTTPRequest : " + request.getClass().getSimpleName());
        BaseLogger.d("dinglx HTTPRequest : before change default[host:" + host + ",port" + port + ",prototype:" + protoType + "][req(" + request.host + request.port + request.protoType + ")]" );


        if (request.host.isEmpty())
        {
            request.host = host;
        }

        if (request.protoType == -1) {//-1初始值，若调用者没有设置，则使用current client的config信息
            request.protoType = protoType;
        }

        if (request.port == 0) {
            request.port = port;
        }

        TrustAllX509TrustManager.setHost(request.host);

        String strUrl = "";
        HttpProxyRequest proxyRequest = new HttpProxyRequest(request.host, request.port, request.protoType, request.accessSource);

        proxyRequest.setLogLevel(ClientEnvironment.getLogLevel());
        proxyRequest.setLogFile(ClientEnvironment.getLogFilePath());

        // The default URL picks http only for protoType 0 and never appends the port. The proxy
        // object already received the port through its constructor.
        strUrl = (request.protoType == 0 ? "http" : "https")
                + "://" + request.host + request.getUri();

        // If the proxy connection cannot be created, null is returned and no request is sent.
        if (proxyRequest.createConnection() == false) {
            return null;
        }

        BaseLogger.d("dinglx HTTPRequest : before strUrl[" + strUrl + "]");

        if (request.getClass().getSimpleName().equals("ControlMovePTZ")) {
            if (request.host.indexOf(":") < 0)
            {
                strUrl = (request.protoType == 0 ? "http" : "https")
                        + "://" + request.host + ":" + request.port + request.uriPrefix + "controlMovePTZ";
            }
            else
            {
                strUrl = (request.protoType == 0 ? "http" : "https")
                        + "://" + request.host + request.uriPrefix + "controlMovePTZ";
            }
        } else if (request.getClass().getSimpleName().equals("PaaSPTZMove")) {
            if (request.host.indexOf(":") < 0) {
                strUrl = (request.protoType == 0 ? "http" : "https")
                        + "://" + request.host + ":" + request.port + "/things/operation/ptz/move/channels/" + request.paasChannelId;
            } else {
                strUrl = (request.protoType == 0 ? "http" : "https")
                        + "://" + request.host + "/things/operation/ptz/move/channels/" + request.paasChannelId;
            }
            // The method is changed on the request object itself, so a retry through requestEx
            // keeps PUT or POST.
            request.setMethod("PUT");

        } else if (request.getClass().getSimpleName().equals("PaaSPTZStepMove")) {
            if (request.host.indexOf(":") < 0) {
                strUrl = (request.protoType == 0 ? "http" : "https")
                        + "://" + request.host + ":" + request.port + "/things/operation/ptz/step/move/channels/" + request.paasChannelId;
            } else {
                strUrl = (request.protoType == 0 ? "http" : "https")
                        + "://" + request.host + "/things/operation/ptz/step/move/channels/" + request.paasChannelId;
            }
            request.setMethod("POST");
        }

        BaseLogger.d("dinglx HTTPRequest : after strUrl[" + strUrl + "]");

        proxyRequest.setUrlPrefix(request.uriPrefix);

        BaseResponse result;
        HttpProxyResponse proxyResp;

        String headValue;
        // paasAccessToken must be non-null. When it is non-empty, its header value replaces the
        // one from getHeadvalue.
        if (request.paasAccessToken.length() > 0)
            headValue = request.getPaasHeadvalue(request.paasAccessToken);
        else
            headValue = request.getHeadvalue();

        try {
            // Every exit after the connection is created closes proxyRequest: on an exception, on
            // a null reply, and after a response is built.
            proxyResp = proxyRequest.request(strUrl, request.getMethod(), request.getContentType(),
                    headValue,
                    request.getBody(), false, timeout, request.getKeepAlive(), request.getIndex(), request.getPriority());
        } catch (Exception e) {
            proxyRequest.close();
            throw e;
        }

        if (proxyResp == null) {
            proxyRequest.close();
            return null;
        }

        BaseResponse response = request.createResponse();
        response.setCode(proxyResp.getRespCode());
        response.setDesc(proxyResp.getRespMsg());
        response.setBody(proxyResp.getBody());

        result = response;

        proxyRequest.close();
        return result;
    }

    /**
     * Synchronized on the class so concurrent increments are not lost. The build calls read count
     * without this lock.
     */
    public static synchronized void addCount() {
        ++count;
    }

    /**
     * T is erased, so the cast does not check anything and any throwable, checked or not, is
     * thrown unchanged. Declaring a RuntimeException return lets callers write "throw rethrow(t)",
     * so the catch block clearly ends in a throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The context is created when this holder class is first used, which happens on the first
     * HTTPS connection. A TLS context is built with the trust managers from
     * TrustAllX509TrustManager.getInstance(), with the default key managers and random source.
     */
    public static class SingletonHolder {
        private static SSLContext context;

        static {
            try {
                context = SSLContext.getInstance("TLS");
                context.init(null, TrustAllX509TrustManager.getInstance(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private SingletonHolder() {
        }
    }
}
