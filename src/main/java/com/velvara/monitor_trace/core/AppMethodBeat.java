/*
 * Keeps one process-wide flag for click collection, which is off until set.
 */
package com.velvara.monitor_trace.core;

public class AppMethodBeat {
    /**
     * 是否采集点击（可视化埋点绑定）
     */
    public static boolean mCollectClickBind = false;
}
