/*
 * Performs a blocking HTTP request with HttpURLConnection and returns the response body decoded as
 * UTF-8. On Android it must run off the main thread. Any exception, including a timeout or a bad
 * URL, is printed and turned into an empty string.
 */
package com.talberel.slider.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetUtil {

    /**
     * 同步请求：jsonBody 为空时 GET，否则以 JSON POST；返回响应内容，出错时返回空串
     */
    public static String getNetWorkResult(String url, String jsonBody) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading are each limited to 10 seconds, and exceeding either ends in
            // the catch below.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            // A null or empty body selects GET, and anything else is sent as a JSON POST.
            if (jsonBody != null && !jsonBody.isEmpty()) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                // The body is written and its stream closed before getInputStream is called to
                // read the reply.
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                conn.setRequestMethod("GET");
            }
            // getInputStream throws for status codes of 400 and above, so error responses yield ""
            // rather than their body.
            try (InputStream is = conn.getInputStream(); ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                byte[] buf = new byte[4096];
                int len;
                while ((len = is.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                return bos.toString("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                // Disconnecting in finally releases the connection on success and on failure
                // alike.
                conn.disconnect();
            }
        }
    }
}
