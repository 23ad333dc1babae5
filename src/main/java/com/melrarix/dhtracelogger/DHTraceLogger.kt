/*
 * Routes all logging through one process-wide logger that fans each message out to registered
 * adapters. Callers register adapters, optionally change the global level (which file adapters
 * compare against), then call debug/info/warn/error. Each of those sets a per-call tag and then
 * the level method, so the tag is used once and cleared. Export, cache clearing and sizing are
 * handed off, and unInit releases adapters and the shared executor.
 */
package com.melrarix.dhtracelogger

import android.content.Context
import android.content.Intent
import com.melrarix.dhtracelogger.bean.ServerInfo
import com.melrarix.dhtracelogger.listener.LoadingListener
import com.melrarix.dhtracelogger.listener.LogCacheListener
import com.melrarix.dhtracelogger.listener.LogExportListener
import com.melrarix.dhtracelogger.ui.ShareDialogActivity
import com.melrarix.dhtracelogger.utils.ThreadUtils

object DHTraceLogger {
    private val logger: IInnerLogger = InnerLogger()
    var globalLoggerLevel = DHTraceLoggerLevel.DEBUG

    var logExportListener: LogExportListener? = null
    var serverInfo: ServerInfo? = null

    fun addLogAdapter(adapter: ILogAdapter) {
        logger.addAdapter(adapter)
    }

    /**
     * With no argument, this looks up the adapter built with the default file-cache flag; it
     * returns null when no registered adapter carries the flag.
     */
    fun getAdapterByFlag(flag:String=FileCacheLogAdapter.Builder.DEFAULT_FILE_CACHE_FLAG) = logger.getAdapterByFlag(flag)

    fun clearLogAdapters() {
        logger.clearAdapters()
    }

    fun setGlobalLogLevel(level: DHTraceLoggerLevel) {
        globalLoggerLevel = level
    }

    fun exportLogFiles(context:Context,listener: LogExportListener, serverInfo: ServerInfo){
        // These are kept in shared fields rather than passed in the intent.
        DHTraceLogger.serverInfo = serverInfo
        logExportListener = listener
        val intent = Intent(context, ShareDialogActivity::class.java)
        // NEW_TASK is needed because the context may not be an Activity, for example an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }


    /**
     * Log a debug message.
     */
    fun debug(tag:String="",content: String) {
        // An empty tag stores nothing, so the adapter falls back to its own default tag.
        logger.t(tag).d(content)
    }

    /**
     * Log an info message.
     */
    fun info(tag:String="",content: String) {
        logger.t(tag).i(content)
    }

    /**
     * Log a warning message.
     */
    fun warn(tag:String="",content: String) {
        logger.t(tag).w(content)
    }

    /**
     * Log an error message with an optional throwable.
     */
    fun error(tag:String="",content: String,throwable: Throwable?) {
        logger.t(tag).e(content,throwable)
    }

    fun clear(loadingListener: LoadingListener) {
        logger.clearLogCache(loadingListener)
    }

    fun getLogCacheSize(logCacheListener: LogCacheListener) {
        logger.getLogCacheSize(logCacheListener)
    }

    fun unInit() {
        // Adapters are released before the list is cleared; clearing first would leave their
        // handler threads running.
        logger.unInit()
        clearLogAdapters()
        logExportListener = null
        serverInfo = null
        ThreadUtils.shutDown()
    }
}
