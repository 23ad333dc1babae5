/*
 * Receives every issue a plugin reports, with a callback for the result that may be null.
 */
package com.velvara.monitor_lib.plugin;

import com.velvara.monitor_lib.report.Issue;

public interface PluginListener {
    void onReportIssue(Issue issue, NetResponseCallBack netResponseCallBack);
}
