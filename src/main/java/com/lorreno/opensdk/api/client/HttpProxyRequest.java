/*
 * Wraps one native HTTP(S) connection behind a long handle. The constructor only records host,
 * port, scheme flag and source type; createConnection opens the native connection, request sends
 * calls over it, and close releases it. mHandle is 0 whenever no connection is open, so calls must
 * go createConnection, any number of request calls, then close; request before createConnection or
 * after close returns null. The static native setters at the end configure the library as a whole,
 * not this instance.
 */
package com.lorreno.opensdk.api.client;

import com.lorreno.opensdk.api.utils.BaseLogger;

public class HttpProxyRequest {
    private static final String TAG = "LCOpenApiClient_HttpProxyRequest";

    private long mHandle = 0;
    private int m_iHttps;
    private String m_strSourceType;
    private String m_strHost;
    private int m_iPort;

    static {
        try {
            System.loadLibrary("LCOpenApiClient");
            BaseLogger.d(TAG + " LCOpenApiClient 加载成功");
        } catch(Throwable t) {
            BaseLogger.e(TAG + " LCOpenApiClient 库加载异常 " + t.toString());
        }
    }

    public HttpProxyRequest(String host, int port, int https, String sourceType) {
        m_iHttps = https;
        // A "host:port" string overrides the port argument: "h:8443" gives host "h" and port 8443;
        // a non-numeric suffix makes parseInt throw NumberFormatException.
        if (host.contains(":")) {
            m_strHost = host.substring(0, host.indexOf(":"));
            m_iPort = Integer.parseInt(host.substring((host.indexOf(":") + 1), host.length()));
        }
        else {
            m_strHost = host;
            m_iPort = port;
        }
        m_strSourceType = sourceType;
    }

    public boolean createConnection() {

        BaseLogger.d(TAG + " HttpProxyRequest createConnection host[" + m_strHost + "], port[" +
                        m_iPort + "], https[" + m_iHttps + "], m_strSourceType[" + m_strSourceType + "]\n");
        mHandle = createConnection(m_strHost, m_iPort, m_iHttps, m_strSourceType);
        BaseLogger.d(TAG + " HttpProxyRequest createConnection handle["+ mHandle + "]");

        // Any nonzero handle counts as an open connection.
        return 0 != mHandle;
    }

    public HttpProxyResponse request(String url, String method, String contentType, String header, String body,
                                     boolean isKeepAlive, int iTimeout, int isKeepalived, int connectTimeout, int readTimeout)
    {
        BaseLogger.d(TAG + " url : " + url + "\n" + " method : " + method + "\n" + " contentType : " +
                contentType + "\n" + "  headers " + header + "\n" + " body :　" + body + "\n" + " iTimeout " +
                iTimeout + "\n" + " mHandle :" + mHandle + "\n" + " isKeepAlive :" + isKeepalived) ;

        if (0 == mHandle) {
            BaseLogger.e(TAG + "request mHandle is null\n");
            return null;
        }


        // A fresh response with default values is handed to the native call to be filled, and it
        // is returned only when that call reports true.
        HttpProxyResponse resp = new HttpProxyResponse();
        if (!request(mHandle, url, method, contentType, header, body, isKeepAlive, resp, iTimeout ,isKeepalived, connectTimeout, readTimeout)) {
            BaseLogger.e(TAG + "request failed,url[" + url + "]\n");
            return null;
        }

        BaseLogger.d(TAG + "request resp : [" + resp.toString() + "]\n");

        return resp;
    }

    public void close() {
        BaseLogger.d(TAG + "request call  closed function \n");

        if (0 == mHandle) {
            BaseLogger.e(TAG + "request mHandle already closed\n");
            return;
        }
        // Resetting to 0 makes a second close only log, and makes later request calls return null.
        destroy(mHandle);
        mHandle = 0;
    }


    private native static long createConnection(String host, int port, int https, String sourceType);
    private native static void destroy(long handle);
    private native static boolean request(long handle, String url, String method,
                                          String contentType, String header, String body,
                                          boolean isKeepAlive, HttpProxyResponse resp, int iTimeout,
                                          int keepalived, int connectTimeout, int readTimeout);

    public native static void setLogFile(String logFile);
    public native static void setLogLevel(int logLevel);

    public native static void setUrlPrefix(String urlPrefix);
}
