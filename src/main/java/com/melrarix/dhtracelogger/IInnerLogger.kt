package com.melrarix.dhtracelogger

import com.melrarix.dhtracelogger.listener.LoadingListener
import com.melrarix.dhtracelogger.listener.LogCacheListener

/**
 * Contract between the DHTraceLogger facade and its implementation. t() stores a tag for the next
 * level call on the same thread, and d/i/w/e forward to log().
 */
internal interface IInnerLogger {
    fun addAdapter(adapter: ILogAdapter)
    fun clearAdapters()
    fun clearLogCache(loadingListener: LoadingListener)
    fun getAdapterByFlag(flag:String): ILogAdapter?
    fun getLogCacheSize(logCacheListener: LogCacheListener)
    /**
     * Returns the same logger so that t(tag).d(msg) can be chained.
     */
    fun t(tag: String): IInnerLogger
    fun d(message: String)
    fun i(message: String)
    fun w(message: String)
    fun e(message: String,throwable:Throwable?)
    fun log(level: DHTraceLoggerLevel, tag: String?, message: String?,throwable:Throwable?)
    fun unInit()
}
