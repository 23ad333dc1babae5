/*
 * Callbacks for the progress, the result text, and an error with its code for a network request.
 */
package com.velvara.monitor_lib.plugin;

/**
 * 网络请求结果回调
 */
public interface NetResponseCallBack {
    void onProgress(String progress);

    void callback(String result);

    void onError(String errorInfo, Integer code);
}
