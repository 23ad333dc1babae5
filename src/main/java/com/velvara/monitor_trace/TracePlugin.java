/*
 * Collects issues from the trace monitor and hands each one to the base plugin on a dedicated
 * handler thread, together with whichever network-response observer was registered when the issue
 * was detected. The observer is written from caller threads and read at detection time, so it is
 * volatile. The config is fixed at construction.
 */
package com.velvara.monitor_trace;

import android.os.Handler;
import android.os.HandlerThread;

import com.velvara.monitor_lib.Plugin;
import com.velvara.monitor_lib.plugin.NetResponseCallBack;
import com.velvara.monitor_lib.report.Issue;
import com.velvara.monitor_trace.config.TraceConfig;

/**
 * 数据采集插件：上报在自己的线程里交给 PluginListener，带上此时观察结果的回调
 */
public class TracePlugin extends Plugin {
    private final TraceConfig traceConfig;
    private final Handler handler;
    private volatile NetResponseCallBack observer;

    public TracePlugin(TraceConfig traceConfig) {
        this.traceConfig = traceConfig;
        // The thread is started before its looper is read, because getLooper on a HandlerThread
        // that has not been started returns null.
        HandlerThread thread = new HandlerThread("matrix_trace");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public TraceConfig getTraceConfig() {
        return traceConfig;
    }

    @Override
    public void onDetectIssue(final Issue issue) {
        // The observer is read here, on the detecting thread, so each issue keeps the callback
        // that was current at detection even if it is replaced before the posted task runs.
        final NetResponseCallBack callBack = observer;
        handler.post(() -> TracePlugin.super.onDetectIssue(issue, callBack));
    }

    /**
     * 之后上报的结果交给 callBack
     */
    public void observeNetResponse(NetResponseCallBack callBack) {
        observer = callBack;
    }

    public void unregisterObserver(NetResponseCallBack callBack) {
        // This is an identity check, so passing in a stale callback does not clear a newer one
        // registered since.
        if (observer == callBack) {
            observer = null;
        }
    }
}
