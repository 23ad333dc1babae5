/*
 * Runs one HTTP job per AsyncTask instance on a shared eight-thread pool: a request built from an
 * HsviewRequest (with a gzip-wrapped body for POST), a multipart upload of an AES-encrypted zip of
 * a folder followed by any files left in the staging folder, or a streamed download to a local
 * file. uploadFile, downloadFile and postPara store the listener and the request in fields, then
 * start doInBackground with a task code that picks upload, download or postPara. Progress, result
 * bodies and final status reach the listener as small JSON-style strings built around
 * req.getCmd(). onPostExecute maps status 200 to onSuccess and anything else to onError, and
 * cancelled runs report through onCancelled.
 */
package com.velvara.monitor_mid_service.utils;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.velvara.monitor_lib.utils.MonitorLog;
import com.velvara.monitor_mid_service.basedata.BaseInfo;
import com.velvara.monitor_mid_service.request.HsviewRequest;
import com.velvara.monitor_mid_service.request.HsviewResponse;
import com.velvara.monitor_mid_service.request.ServiceConstant;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求工具类 完成get请求，post请求，上传文件、下载文件功能
 *
 */
public class HttpUrlConnectionAsyncTask extends AsyncTask<Integer, Integer, Integer> {
    public static final String TAG = HttpUrlConnectionAsyncTask.class.getName();
    /**
     * Returned by every job path on failure; onPostExecute treats it, like any other non-200
     * value, as an error.
     */
    public static final int ERROR = -1;//任务异常
    /**
     * Task codes passed as the single doInBackground argument; any other value falls through and
     * the task ends with ERROR.
     */
    public final int UPLOAD = 1;//上传任务标识
    public final int DOWNLOAD = 2;//下载任务标识
    public final int PARA_POST = 3;//发送POST请求
    /**
     * Set by each entry method before execution and then used from both the worker thread and the
     * main thread; every callback path assumes it is non-null.
     */
    public OnHttpProgressUtilListener onHttpProgressUtilListener;
    /**
     * Ten seconds, applied as connect and read timeout only in postPara; the upload and download
     * paths keep the connection defaults.
     */
    public static final int DEFAULT_OUT_TIME = 10 * 1000;
    public static final int DEFAULT_BUFFER_LENGTH = 4096;
    public static final String HTTPS_FLAG = "https";
    /**
     * Delimiter for every multipart part written by upload, multiTaskUpload and genFormDataBody;
     * it must match the boundary named in their Content-Type header.
     */
    public static final String BOUNDARY = "55939310-3130-423a-9d30-9b2c8501486e";
    /**
     * Shared by all instances, so at most eight jobs run at once and further ones wait in the
     * pool's queue.
     */
    public static ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(8);

    public HttpUrlConnectionAsyncTask() {
    }

    /**
     * Callbacks for one job. onProgress and onResult receive strings of the form {"response": X,
     * "cmd": "..."}, while onSuccess and onError receive the final status; onError is also used
     * for per-file rejections during upload.
     */
    public interface OnHttpProgressUtilListener {
        /**
         * @param cmd    请求命令
         * @param value  请求对应的键值
         * @param result 响应码
         */
        void onSuccess(String cmd, List<Long> value, Integer result);

        /**
         * @param cmd   请求命令或错误描述
         * @param value 错误码
         */
        void onError(String cmd, Integer value);

        /**
         * @param progress 进度信息，JSON格式，包含response和cmd
         */
        void onProgress(String progress);

        //请求返回的结果，JSON格式，包含response和cmd
        void onResult(String Stringbody);
    }

    /**
     * 上传文件
     *
     * @param listener             监听器
     * @param hsviewRequest        HsviewRequest
     */
    public void uploadFile(OnHttpProgressUtilListener listener, HsviewRequest hsviewRequest) {
        // An AsyncTask executes only once, so per instance only one of uploadFile, downloadFile or
        // postPara may start a job; a second execute throws IllegalStateException. A null request
        // returns before execution and leaves the task unstarted.
        onHttpProgressUtilListener = listener;
        if (hsviewRequest == null) {
            return;
        }
        setHsviewRequest(hsviewRequest);
        executeOnExecutor(newFixedThreadPool, UPLOAD);
    }

    /**
     * 下载文件
     *
     * @param listener             监听器
     * @param hsviewRequest        HsviewRequest
     */
    public void downloadFile(OnHttpProgressUtilListener listener, HsviewRequest hsviewRequest) {
        onHttpProgressUtilListener = listener;
        setHsviewRequest(hsviewRequest);
        executeOnExecutor(newFixedThreadPool, DOWNLOAD);
    }

    /**
     * 发送POST请求
     *
     * @param listener             监听器
     * @param hsviewRequest        HsviewRequest
     */
    public void postPara(OnHttpProgressUtilListener listener, HsviewRequest hsviewRequest) {
        onHttpProgressUtilListener = listener;
        setHsviewRequest(hsviewRequest);
        executeOnExecutor(newFixedThreadPool, PARA_POST);
    }

    /**
     * 开始线程执行任务
     */
    @Override
    public Integer doInBackground(Integer... params) {
        //result=200 成功
        int result = ERROR;
        // The int task code is autoboxed for Integer.equals, so the comparison is by value.
        if (params[0].equals(UPLOAD)) {
            result = upload();
        } else if (params[0].equals(DOWNLOAD)) {
            result = download();
        } else if (params[0].equals(PARA_POST)) {
            try {
                // Exceptions from postPara are logged and swallowed, leaving result at ERROR, so
                // onPostExecute reports onError.
                result = postPara(req);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The request for the whole job; set before executeOnExecutor and read again by the callbacks
     * on the main thread.
     */
    public HsviewRequest req;

    public void setHsviewRequest(HsviewRequest req) {
        this.req = req;
    }

    /**
     * Sends req with the verb from req.getMethod(), reads back the body, hands it to the listener
     * through response, then returns the HTTP status. Only POST bodies go through gzipString; PUT
     * writes the body as is, and GET, DELETE and unknown methods send no body. Failures are
     * rethrown after the finally block has closed the streams and disconnected.
     */
    public final int postPara(HsviewRequest req) throws Exception {
        // A failed build ends the job with ERROR before any connection is opened.
        if (!req.build()) {
            MonitorLog.e(TAG, "request build fail.");
            return ERROR;
        }
        // Any URI containing the text https gets the platform default SSL socket factory and
        // hostname verifier.
        boolean https = req.getUri() == null ? false : req.getUri().contains(HTTPS_FLAG);
        MonitorLog.d(TAG, "Request : " + req.getUri() + "  https = " + https);
        URL url = new URL(req.getUri());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(DEFAULT_OUT_TIME);
        conn.setReadTimeout(DEFAULT_OUT_TIME);
        if (https) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(getDefaultSSLSocketFactory());
            ((HttpsURLConnection) conn).setHostnameVerifier(getTrustedVerifier());
        }
        Map<String, String> headers = req.getHttpHeaderPropertyMap();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Headers with an empty name or value are skipped; setRequestProperty replaces an
                // earlier value of the same name.
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
        }

        DataOutputStream outStream = null;
        BufferedReader in = null;
        try {
            switch (req.getMethod()) {
                case POST:
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", req.getContentType());
                    // 发送POST请求必须设置如下两行
                    conn.setDoOutput(true);
                    // 获取URLConnection对象对应的输出流
                    outStream = new DataOutputStream(conn.getOutputStream());
                    // 发送请求参数
                    outStream.write(gzipString(req.getUri(), req.getBody()).getBytes());
                    // flush输出流的缓冲
                    outStream.flush();
                    break;
                case GET:
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Content-Type", req.getContentType());
                    break;
                case PUT:
                    conn.setRequestMethod("PUT");
                    conn.setRequestProperty("Content-Type", req.getContentType());
                    conn.setDoOutput(true);
                    outStream = new DataOutputStream(conn.getOutputStream());
                    outStream.write(req.getBody().getBytes());
                    outStream.flush();
                    break;
                case DELETE:
                    conn.setRequestMethod("DELETE");
                    conn.setRequestProperty("Content-Type", req.getContentType());
                    break;
                default:
                    conn.setRequestMethod("GET");
                    break;
            }
            conn.connect();
            // Any status other than 200, including other 2xx codes, is read from the error stream,
            // so the body still reaches the listener.
            if (conn.getResponseCode() != 200) {
                in = new BufferedReader(new InputStreamReader(conn.getErrorStream(), StandardCharsets.UTF_8));

            } else {
                in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));

            }
            // rsp only carries the status code and message out of this method; the body goes to
            // the listener through response instead.
            HsviewResponse rsp = req.createResponse();
            rsp.setCode(conn.getResponseCode());
            rsp.setDesc(conn.getResponseMessage());

            String line;
            StringBuilder sb = new StringBuilder();
            // readLine drops line breaks, so a multi-line body arrives joined into one line.
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }

            // The listener gets the body before the status is returned; onPostExecute reports that
            // status afterwards.
            response(sb.toString());
            Log.e("34944", "Response : " + req.getUri() + "  body = " + sb.toString());
            return rsp.getCode();

        } catch (Throwable e) {
            throw e;
        } finally {
            try {
                if (outStream != null)
                    outStream.close();//添加流默认关闭
                if (in != null)
                    in.close();//添加流默认关闭
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gzips like and, for the known endpoint URIs, returns a JSON object whose single key names
     * the payload kind and whose value holds the compressed bytes. ISO-8859-1 maps each byte 0-255
     * to exactly one char, so the bytes survive in the string. Any other URI, or any exception,
     * returns like unchanged and uncompressed.
     */
    public final String gzipString(String uri, String like) {
        try {
            // 創建一个新的 byte 數組輸出流,这个字节流输出的数据会被压缩到字节数组中
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // 使用默认字节数组大小创建gzip输出流
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(
                    byteArrayOutputStream);
            //写
            gzipOutputStream.write(like.getBytes());
            // close writes the gzip trailer; reading the byte array before this would give an
            // incomplete stream.
            gzipOutputStream.close();
            JSONObject object = new JSONObject();
            if (ServiceConstant.JUMP_URI.equals(uri)) {
                object.put("view", new String(byteArrayOutputStream.toByteArray(), StandardCharsets.ISO_8859_1));
            } else if (ServiceConstant.EVENT_URI.equals(uri)) {
                object.put("event", new String(byteArrayOutputStream.toByteArray(), StandardCharsets.ISO_8859_1));
            } else if (ServiceConstant.EVENT_CLICK_URI.equals(uri)) {
                object.put("track", new String(byteArrayOutputStream.toByteArray(), StandardCharsets.ISO_8859_1));
            } else if (ServiceConstant.START_URI.equals(uri)) {
                object.put("session", new String(byteArrayOutputStream.toByteArray(), StandardCharsets.ISO_8859_1));
            } else if (ServiceConstant.EVENT_SCENE.equals(uri)) {
                object.put("eventScene", new String(byteArrayOutputStream.toByteArray(), StandardCharsets.ISO_8859_1));
            } else {
                return like;
            }
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return like;
    }

    /**
     * Uploads every file in req.getThirdFilePath(), one request each, using the same multipart and
     * AES layout as upload but reporting only byte counts. A file is deleted only after its
     * response stream opened and was drained; failures leave it in place. The return value is the
     * status of the last file that got a request, or ERROR; a file skipped for size leaves result
     * as the previous file set it.
     */
    public final int multiTaskUpload() {
        //result=200 成功
        int result = ERROR;
        File[] files = new File(req.getThirdFilePath()).listFiles();
        // listFiles gives null when the path is not a readable directory, which ends the method
        // with ERROR.
        if (files == null) {
            return result;
        }

        for (File file : files) {
            // 10 * 1024 * 1024 = 10,485,760 bytes; larger files are reported through onError and
            // skipped.
            if (file.length() > 10 * 1024 * 1024) {
                onHttpProgressUtilListener.onError("文件" + file.getName() + "超10M，不支持上传", ERROR);
                continue;
            }
            result = ERROR;
            DataOutputStream outStream = null;
            InputStream fis = null;
            HttpURLConnection conn = null;
            try {

                // build runs per file, after the previous iteration's setBody has changed the
                // body; a failed build stops all remaining files.
                if (!req.build()) {
                    MonitorLog.e(TAG, "request build fail.");
                    return ERROR;
                }
                boolean https = req.getUri() == null ? false : req.getUri().contains(HTTPS_FLAG);
                MonitorLog.d(TAG, "Request : " + req.getUri() + "  https = " + https);
                URL url = new URL(req.getUri());
                //建立连接池
                conn = (HttpURLConnection) url.openConnection();
                if (https) {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(getDefaultSSLSocketFactory());
                    ((HttpsURLConnection) conn).setHostnameVerifier(getTrustedVerifier());
                }
                conn.setRequestMethod("POST"); // 以Post方式提交表单，默认get方式
                conn.setUseCaches(false); // post方式不能使用缓存
                //设置连接状态为可写
                conn.setDoInput(true);
                conn.setDoOutput(true);

                //设置请求头信息
                conn.addRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                conn.addRequestProperty("x-mccs-encryption", "AES");

                Map<String, String> headers = req.getHttpHeaderPropertyMap();
                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                            conn.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                }

                long timeMillis = System.currentTimeMillis();

                //建立输出流对象
                outStream = new DataOutputStream(conn.getOutputStream());

                // The upload loop reads ciphertext from this stream; a second, separate encrypted
                // stream of the file goes to genFormDataBody, since each stream can be read only
                // once.
                DataInputStream in = new DataInputStream(aesEncryptStream(new FileInputStream(file), req.getAppKey()));
                int bytes = 0;

                String stringBody = genFormDataBody(req.getBody(), aesEncryptStream(new FileInputStream(file), req.getAppKey()));


                /*进行循环，每次读取一定的长度，然后写出给服务器。如果不循环的话，当本地文件很大，内存中没有所要的空间时，出现内存溢出*/
                // 上传文件
                String fileName = file.getName();
                // Part header for the file: a leading CRLF, the delimiter line, then
                // Content-Disposition with the file name; the encrypted bytes follow right after
                // the blank line.
                StringBuffer headString = new StringBuffer();
                headString.append("\r\n").append("--").append(BOUNDARY)
                        .append("\r\n");
                headString.append("Content-Disposition: form-data; name=\"file\";"
                        + " filename=\"" + fileName + "\"\r\n");
                headString.append("Content-Type: multipart/form-data\r\n\r\n");
                outStream.write(headString.toString().getBytes());

                byte[] bufferOut = new byte[DEFAULT_BUFFER_LENGTH];
                int totalByte = 0;
                // Each publishProgress posts the running count of encrypted bytes sent, which
                // onProgressUpdate forwards on the main thread.
                while ((bytes = in.read(bufferOut)) != -1) {
                    outStream.write(bufferOut, 0, bytes);
                    totalByte += bytes;
                    publishProgress(totalByte);
                }
                in.close();

                // Replaces req's body with base info plus file_md5 and event_timestamp; stringBody
                // was built before this, so the new body first takes effect at the next build,
                // such as for the next file.
                JSONObject object = BaseInfo.getBaseJsonObject();
                try {
                    object.put("file_md5", "");
                    object.put("event_timestamp",
                            TimeUtils.formatTime(file.lastModified(),
                                    "yyyy-MM-dd HH:mm:ss"));
                    req.setBody(object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // stringBody starts with CRLF, which ends the file part, and closes with the final
                // --BOUNDARY-- delimiter.
                outStream.write(stringBody.getBytes());
                outStream.flush();
                outStream.close();

                //读取服务器的反馈
                fis = conn.getInputStream();

                // The response text is drained and discarded; only the status code is kept. For
                // statuses of 400 or above getInputStream throws, sending control to the catch so
                // the file stays.
                BufferedReader buffer = new BufferedReader(new InputStreamReader(fis));
                String line;
                while ((line = buffer.readLine()) != null) {
                }

                result = conn.getResponseCode();
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Called directly on this worker thread, so the listener gets onError(cmd, -1) for
                // this file here rather than on the main thread; the loop then moves on.
                onCancelled(result);
            } finally {
                try {
                    if (outStream != null)
                        outStream.close();//添加流默认关闭
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (fis != null)
                        fis.close();//添加流默认关闭
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null)
                    conn.disconnect();
            }

        }
        return result;
    }

    /**
     * Zips req.getFilePath() into the staging folder, sends that zip AES-encrypted as a multipart
     * file part followed by form fields from the request body, and reports fractional progress. On
     * success the zip is deleted; on an exception the task is cancelled so onCancelled, not
     * onPostExecute, reports the end. In both cases multiTaskUpload then sends whatever files
     * remain in the staging folder, and its status is not returned.
     */
    public final int upload() {
        //result=200 成功
        int result = ERROR;
        DataOutputStream outStream = null;
        InputStream fis = null;
        HttpURLConnection conn = null;
        try {
            if (!req.build()) {
                MonitorLog.e(TAG, "request build fail.");
                return result;
            }
            // logFileCompress sets req's zip path only if zipping succeeds; otherwise the path
            // read next is whatever req held before.
            logFileCompress();
            File file = new File(req.getZipFilePath());
            // 100 * 1024 * 1024 = 104,857,600 bytes is the size limit on this path.
            if (file.length() > 100 * 1024 * 1024) {
                onHttpProgressUtilListener.onError("文件" + file.getName() + "超10M，不支持上传", ERROR);
                return result;
            }

            boolean https = req.getUri() == null ? false : req.getUri().contains(HTTPS_FLAG);
            MonitorLog.d(TAG, "Request : " + req.getUri() + "  https = " + https);
            URL url = new URL(req.getUri());
            //建立连接池
            conn = (HttpURLConnection) url.openConnection();
            if (https) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(getDefaultSSLSocketFactory());
                ((HttpsURLConnection) conn).setHostnameVerifier(getTrustedVerifier());
            }
            conn.setRequestMethod("POST"); // 以Post方式提交表单，默认get方式
            conn.setUseCaches(false); // post方式不能使用缓存
            //设置连接状态为可写
            conn.setDoInput(true);
            conn.setDoOutput(true);

            //设置请求头信息
            conn.addRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            conn.addRequestProperty("x-mccs-encryption", "AES");

            Map<String, String> headers = req.getHttpHeaderPropertyMap();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }

            //建立输出流对象
            outStream = new DataOutputStream(conn.getOutputStream());

            DataInputStream in = new DataInputStream(aesEncryptStream(new FileInputStream(file), req.getAppKey()));
            // Progress is measured against the plain zip size, while the loop counts encrypted
            // bytes.
            long totalbytes = file.length();
            int bytes = 0;
            String stringBody = genFormDataBody(req.getBody(), aesEncryptStream(new FileInputStream(file), req.getAppKey()));


            /*进行循环，每次读取一定的长度，然后写出给服务器。如果不循环的话，当本地文件很大，内存中没有所要的空间时，出现内存溢出*/
            // 上传文件
            String fileName = file.getName();
            StringBuffer headString = new StringBuffer();
            headString.append("\r\n").append("--").append(BOUNDARY)
                    .append("\r\n");
            headString.append("Content-Disposition: form-data; name=\"file\";"
                    + " filename=\"" + fileName + "\"\r\n");
            headString.append("Content-Type: multipart/form-data\r\n\r\n");
            outStream.write(headString.toString().getBytes());

            byte[] bufferOut = new byte[DEFAULT_BUFFER_LENGTH];
            int totalByte = 0;
            while ((bytes = in.read(bufferOut)) != -1) {
                outStream.write(bufferOut, 0, bytes);
                totalByte += bytes;
                // 上传完成前进度最多报到0.9999
                String msg = String.format("%.4f", (double) totalByte / totalbytes);
                if (msg.equals("1.0000")) {
                    msg = "0.9999";
                }
                // responseProgress runs on this worker thread, so these fractional updates reach
                // the listener off the main thread, while the publishProgress counts arrive
                // through onProgressUpdate on the main thread.
                responseProgress(msg);
                publishProgress(totalByte);
            }
            in.close();

            JSONObject object = BaseInfo.getBaseJsonObject();
            try {
                object.put("file_md5", "");
                object.put("event_timestamp",
                        TimeUtils.formatTime(file.lastModified(),
                                "yyyy-MM-dd HH:mm:ss"));
                req.setBody(object.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            outStream.write(stringBody.getBytes());
            outStream.flush();
            outStream.close();

            //读取服务器的反馈
            fis = conn.getInputStream();

            BufferedReader buffer = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = buffer.readLine()) != null) {
            }

            result = conn.getResponseCode();
            // Sent only after the response stream was drained; the zip is removed next.
            responseProgress("1.0000");
            deleteZipFile();
        } catch (Exception e) {
            e.printStackTrace();
            // cancel(false) makes AsyncTask call onCancelled(result) instead of onPostExecute;
            // result is still ERROR here unless the failure came after the status was read.
            cancel(false);
        } finally {
            try {
                if (outStream != null)
                    outStream.close();//添加流默认关闭
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fis != null)
                    fis.close();//添加流默认关闭
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null)
                conn.disconnect();
        }

        // Reached after success or an exception, but not after the early returns for a failed
        // build or an oversized zip.
        multiTaskUpload();
        return result;
    }

    /**
     * Builds {"response": N, "cmd": "..."}; for example 4096 bytes with cmd upload gives
     * {"response": 4096, "cmd": "upload"}.
     */
    public final void responseProgress(int progress) {
        String head = "{\"response\": " + progress;
        String cmd = ", \"cmd\": \"" + req.getCmd() + "\"}";
        onHttpProgressUtilListener.onProgress(head + cmd);
    }

    /**
     * The value is inserted without quotes, so 0.5000 becomes a JSON number.
     */
    public final void responseProgress(String progress) {
        String head = "{\"response\": " + progress;
        String cmd = ", \"cmd\": \"" + req.getCmd() + "\"}";
        onHttpProgressUtilListener.onProgress(head + cmd);
    }

    /**
     * The body is inserted unquoted, so the result is valid JSON only when the body is itself a
     * JSON value such as an object.
     */
    public final void response(String body) {
        String head = "{\"response\": " + body;
        String cmd = ", \"cmd\": \"" + req.getCmd() + "\"}";
        onHttpProgressUtilListener.onResult(head + cmd);
    }

    /**
     * Names the zip after the current time in GMT+08:00 with '-', ' ' and ':' removed (14 digits),
     * a dash, and the last path segment of req.getFilePath(); a filePath ending in /logs gives
     * <thirdFilePath>/<14 digits>-logs.zip. Exceptions from zipping are only logged.
     */
    public final void logFileCompress() {
        String name = "/" + TimeUtils.formatTime(System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm:ss", "GMT+08:00")
                .replace("-", "")
                .replace(" ", "")
                .replace(":", "") +
                "-" +
                req.getFilePath().substring(req.getFilePath().lastIndexOf("/") + 1);
        File file = new File(req.getThirdFilePath() + name);
        String zipFilePath = file.getPath() + ".zip";
        try {
            ZipUtils.ZipFolder(req.getFilePath(), zipFilePath);
            req.setZipFilePath(zipFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void deleteZipFile() {
        // Called only after a successful upload, so a zip from a failed upload stays in the
        // staging folder, where multiTaskUpload finds it.
        File file = new File(req.getZipFilePath());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Turns each top-level key of jsonStr into a form-data part, replacing the file_md5 value with
     * the MD5 of the zip at req.getZipFilePath(). Example: {"a":"1"} gives CRLF, --BOUNDARY, the
     * Content-Disposition line for a, a blank line, 1, CRLF, then --BOUNDARY-- and CRLF. If
     * jsonStr does not parse, only the closing delimiter and CRLF are returned.
     */
    public final String genFormDataBody(String jsonStr) {
        StringBuffer jsonStrBuffer = new StringBuffer();
        try {
            JSONObject object = new JSONObject(jsonStr);
            Iterator<String> keys = object.keys();
            jsonStrBuffer.append("\r\n");
            while (keys.hasNext()) {
                String key = keys.next();
                // getString converts non-string values to their text, so numbers and nested
                // objects are sent as text.
                String value = object.getString(key);
                jsonStrBuffer.append("--");
                jsonStrBuffer.append(BOUNDARY);
                jsonStrBuffer.append("\r\n");
                jsonStrBuffer.append("Content-Disposition: form-data; name=\"");
                jsonStrBuffer.append(key);
                jsonStrBuffer.append("\"");
                jsonStrBuffer.append("\r\n\r\n");

                if (TextUtils.equals("file_md5", key)) {
                    jsonStrBuffer.append(getFileMD5());
                } else {
                    jsonStrBuffer.append(value);
                }
                jsonStrBuffer.append("\r\n");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonStrBuffer.append("--").append(BOUNDARY).append("--").append("\r\n");
        return jsonStrBuffer.toString();
    }

    /**
     * Same layout as the single-argument form, with the file_md5 value from MD5Helper.getMD5
     * applied to is, which upload and multiTaskUpload pass as an AES stream of the file. Without a
     * file_md5 key, is is never read.
     */
    public final String genFormDataBody(String jsonStr, InputStream is) {
        StringBuffer jsonStrBuffer = new StringBuffer();
        try {
            JSONObject object = new JSONObject(jsonStr);
            Iterator<String> keys = object.keys();
            jsonStrBuffer.append("\r\n");
            while (keys.hasNext()) {
                String key = keys.next();
                String value = object.getString(key);
                jsonStrBuffer.append("--");
                jsonStrBuffer.append(BOUNDARY);
                jsonStrBuffer.append("\r\n");
                jsonStrBuffer.append("Content-Disposition: form-data; name=\"");
                jsonStrBuffer.append(key);
                jsonStrBuffer.append("\"");
                jsonStrBuffer.append("\r\n\r\n");

                if (TextUtils.equals("file_md5", key)) {
                    jsonStrBuffer.append(MD5Helper.getMD5(is));
                } else {
                    jsonStrBuffer.append(value);
                }
                jsonStrBuffer.append("\r\n");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonStrBuffer.append("--").append(BOUNDARY).append("--").append("\r\n");
        return jsonStrBuffer.toString();
    }

    /**
     * Same layout again, with file_md5 taken from MD5Helper.getMD5 of the given file.
     */
    public final String genFormDataBody(String jsonStr, File file) {
        StringBuffer jsonStrBuffer = new StringBuffer();
        try {
            JSONObject object = new JSONObject(jsonStr);
            Iterator<String> keys = object.keys();
            jsonStrBuffer.append("\r\n");
            while (keys.hasNext()) {
                String key = keys.next();
                String value = object.getString(key);
                jsonStrBuffer.append("--");
                jsonStrBuffer.append(BOUNDARY);
                jsonStrBuffer.append("\r\n");
                jsonStrBuffer.append("Content-Disposition: form-data; name=\"");
                jsonStrBuffer.append(key);
                jsonStrBuffer.append("\"");
                jsonStrBuffer.append("\r\n\r\n");

                if (TextUtils.equals("file_md5", key)) {
                    jsonStrBuffer.append(MD5Helper.getMD5(file));
                } else {
                    jsonStrBuffer.append(value);
                }
                jsonStrBuffer.append("\r\n");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonStrBuffer.append("--").append(BOUNDARY).append("--").append("\r\n");
        return jsonStrBuffer.toString();
    }

    /**
     * Depends on req's zip path, which logFileCompress sets.
     */
    public final String getFileMD5() {
        File file = new File(req.getZipFilePath());
        return MD5Helper.getMD5(file);
    }

    /**
     * Opens a GET on uriStr and returns its body stream, or null on any exception. Accept-Encoding
     * identity asks the server for unencoded bytes, so what download saves matches the resource,
     * and Connection close keeps the connection from being reused.
     */
    public final InputStream getInputStream(String uriStr) {
        boolean https = uriStr == null ? false : uriStr.contains(HTTPS_FLAG);
        InputStream inputStream = null;
        URL url = null;
        HttpURLConnection conn = null;
        try {
            url = new URL(uriStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Connection", "close");
            if (https) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(getDefaultSSLSocketFactory());
                ((HttpsURLConnection) conn).setHostnameVerifier(getTrustedVerifier());
            }
            conn.connect();
            inputStream = conn.getInputStream();
            return inputStream;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /*下载文件到指定路径*/
    public final int download() {
        //result=200 成功
        int result = ERROR;
        // Streams req.getUri() into req.getFilePath(), reporting the running byte total after each
        // chunk from the worker thread. A null stream from getInputStream, or any IO failure,
        // lands in the catch and cancels the task so onCancelled reports the error; a partly
        // written file stays on disk.
        InputStream is = null;
        OutputStream outStream = null;
        try {
            is = getInputStream(req.getUri());
            outStream = new FileOutputStream(req.getFilePath());
            byte[] bytes = new byte[DEFAULT_BUFFER_LENGTH];
            int len;
            int totalCount = 0;
            while ((len = is.read(bytes)) != -1) {
                outStream.write(bytes, 0, len);
                totalCount += len;
                //bytes 总下载总数
                responseProgress(totalCount);
            }
            // 200 is set locally once the stream reaches its end, not read from the server.
            result = 200;//下载完成返回200
        } catch (Exception e) {
            e.printStackTrace();
            cancel(false);

        } finally {
            try {
                if (outStream != null) {
                    outStream.close();//添加流默认关闭
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();//添加流默认关闭
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the cumulative count from publishProgress, sent unquoted as the response
        // value.
        responseProgress(values[0]);
    }

    @Override
    public void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // integer is unboxed; doInBackground returns an int, so it is never null here.
        if (integer != 200) {
            onHttpProgressUtilListener.onError(req.getCmd(), integer);
        } else {
            onHttpProgressUtilListener.onSuccess(req.getCmd(), req.getKeyValues(), integer);
        }
    }

    @Override
    public void onCancelled(Integer integer) {
        super.onCancelled(integer);
        if (req == null) {
            return;
        }
        if (integer == null) {
            // A null result is reported as error code 0.
            Log.e("34944", "onCancelled error integer null");
            onHttpProgressUtilListener.onError(req.getCmd(), 0);
        } else {
            onHttpProgressUtilListener.onError(req.getCmd(), integer);
        }

    }


    /**
     * 获取默认的SSL套接字工厂，使用系统默认的证书校验。
     * return SSL套接字工厂实例
     */
    public static synchronized SSLSocketFactory getDefaultSSLSocketFactory() {
        // SSLContext.init with null key and trust managers uses the platform defaults, so server
        // certificates are checked against the system trust store.
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError(); // The system should always have TLS
        }
    }

    /**
     * 获取系统默认的主机名验证工具类。
     */
    public static HostnameVerifier getTrustedVerifier() {
        // The platform default verifier checks that the server certificate matches the host name.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * Wraps inputStream so that bytes are AES-encrypted as they are read; nothing is read until
     * the caller reads. The key bytes come from MD5Helper.encodeToLowerCase(key), and AES accepts
     * only 16, 24 or 32 byte keys, so init throws for any other length.
     */
    public static InputStream aesEncryptStream(InputStream inputStream, String key) throws Exception {
        SecretKeySpec messageKey = new SecretKeySpec(MD5Helper.encodeToLowerCase(key).getBytes(), "AES");
        Cipher cipherEncrypt = Cipher.getInstance("AES");
        cipherEncrypt.init(Cipher.ENCRYPT_MODE, messageKey);
        CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipherEncrypt);
        return cipherInputStream;
    }
}
