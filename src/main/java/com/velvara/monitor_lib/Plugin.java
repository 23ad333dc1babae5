/*
 * Base class for monitoring plugins. Matrix passes the Application and the listener through init.
 * start and stop flip the flag that isPluginStarted reads, and onDetectIssue forwards issues to
 * the listener.
 */
package com.velvara.monitor_lib;

import android.app.Application;

import com.velvara.monitor_lib.plugin.NetResponseCallBack;
import com.velvara.monitor_lib.plugin.PluginListener;
import com.velvara.monitor_lib.report.Issue;

/**
 * 插件基类：由 Matrix 初始化，发现的数据交给 PluginListener
 */
public abstract class Plugin {
    protected Application application;
    protected PluginListener pluginListener;
    protected boolean started;

    public void init(Application application, PluginListener pluginListener) {
        this.application = application;
        this.pluginListener = pluginListener;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isPluginStarted() {
        return started;
    }

    /**
     * The public form reports an issue without a response callback.
     */
    public void onDetectIssue(Issue issue) {
        onDetectIssue(issue, null);
    }

    /**
     * Subclasses pass a callback when they need the result of the report. The listener decides
     * whether to use it.
     */
    protected void onDetectIssue(Issue issue, NetResponseCallBack callBack) {
        pluginListener.onReportIssue(issue, callBack);
    }
}
