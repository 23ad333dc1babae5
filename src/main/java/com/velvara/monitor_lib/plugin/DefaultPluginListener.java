/*
 * Listener that logs each reported issue at debug level through Issue.toString. It never invokes
 * the response callback it is given.
 */
package com.velvara.monitor_lib.plugin;

import android.content.Context;

import com.velvara.monitor_lib.report.Issue;
import com.velvara.monitor_lib.utils.MonitorLog;

public class DefaultPluginListener implements PluginListener {
    private static final String TAG = "Matrix.DefaultPluginListener";
    public final Context context;

    public DefaultPluginListener(Context context) {
        this.context = context;
    }

    @Override
    public void onReportIssue(Issue issue, NetResponseCallBack netResponseCallBack) {
        MonitorLog.d(TAG, "report issue: %s", issue);
    }
}
