/*
 * Downloads a URL into a file with an asynchronous OkHttp call. The body is streamed to disk on
 * OkHttp's callback thread, and a DownloadListener receives whole-percent progress, then either
 * success or a failure message. getInstance hands out one lazily created object, so every download
 * shares one OkHttpClient. download returns at once, and all listener calls arrive later on a
 * thread other than the caller's.
 */
package com.talberel.jump.update;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：在 okhttp 的线程里边下边写，回调进度(百分比)、成功或失败
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    /**
     * One client is reused for every download, so its connection pool and dispatcher are shared.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static DownloadUtil getInstance() {
        // The instance is created on first use and kept for the life of the process.
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param url      下载地址
     * @param savePath 保存的文件路径
     * @param listener 下载监听
     */
    public void download(final String url, final String savePath, final DownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        // enqueue returns immediately and the callbacks below run on OkHttp's thread, so a
        // listener that touches views must post to the main thread itself.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                listener.onFailed(e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body counts as failure. The response is closed
                // here because this return skips the try/finally below.
                if (!response.isSuccessful() || body == null) {
                    listener.onFailed("HTTP " + response.code());
                    response.close();
                    return;
                }
                File file = new File(savePath);
                File parent = file.getParentFile();
                // Missing parent directories are created first so that FileOutputStream can open
                // the path.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                byte[] buf = new byte[8 * 1024];
                // contentLength is -1 when the server sends no length, and progress then stays 0
                // for the whole download.
                long total = body.contentLength();
                long sum = 0;
                int lastProgress = -1;
                try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Multiplying before dividing keeps integer precision, and long arithmetic
                        // avoids overflow for large files; e.g. sum 50000 of total 200000 gives
                        // 25.
                        int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        // The listener is called only when the percent changes, giving one call
                        // per percent step rather than one per 8 KB read.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            listener.onProgress(progress);
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    listener.onFailed(e.getMessage());
                    return;
                } finally {
                    // The response is closed on both paths. onSuccess is reached only after the
                    // copy loop finished without an IOException.
                    response.close();
                }
                listener.onSuccess();
            }
        });
    }
}
