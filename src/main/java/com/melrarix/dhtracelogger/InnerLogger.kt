/*
 * Keeps the adapter list and dispatches each message to every adapter that accepts its level. Tags
 * travel through a ThreadLocal that t() sets and getTag() clears, so a tag affects only the next
 * call on that thread. Cache clearing and size counting run on the ThreadUtils executor and report
 * through the listeners.
 */
package com.melrarix.dhtracelogger

import android.text.TextUtils
import com.melrarix.dhtracelogger.listener.LoadingListener
import com.melrarix.dhtracelogger.listener.LogCacheListener
import com.melrarix.dhtracelogger.utils.DHTraceLogUtils
import com.melrarix.dhtracelogger.utils.ThreadUtils
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

internal class InnerLogger : IInnerLogger {
    /**
     * The tag is per thread, so concurrent callers do not pick up each other's tags.
     */
    private val localTag: ThreadLocal<String> = ThreadLocal()
    private val logAdapters = CopyOnWriteArrayList<ILogAdapter>()

    override fun addAdapter(adapter: ILogAdapter) {
        logAdapters.add(adapter)
    }

    /**
     * Returns the first match; later adapters that share the flag are never found.
     */
    override fun getAdapterByFlag(flag: String): ILogAdapter? {
        for (adapter in logAdapters){
            if(adapter.flag==flag){
                return adapter
            }
        }
        return null
    }

    override fun clearAdapters() {
        logAdapters.clear()
    }

    override fun clearLogCache(loadingListener: LoadingListener) {
        // Listener callbacks run on the executor thread, not on the caller's thread.
        ThreadUtils.executorService.execute{
            loadingListener.showLoading()
            // Only FileCacheLogAdapter folders are deleted; other adapters are left untouched.
            logAdapters.forEach { adapter ->
                if(adapter is FileCacheLogAdapter){
                    DHTraceLogUtils.deleteDirectory(adapter.logFolderPath)
                }
            }
            loadingListener.hideLoading()
        }
    }

    override fun getLogCacheSize(logCacheListener: LogCacheListener) {
        ThreadUtils.executorService.execute{
            logCacheListener.showLoading()
            // Folder sizes of all file adapters are summed and reported once, before hideLoading.
            var size = 0L
            logAdapters.forEach { adapter ->
                if(adapter is FileCacheLogAdapter){
                    val file = File(adapter.logFolderPath)
                    size += DHTraceLogUtils.getFolderSize(file)
                }
            }
            logCacheListener.onGetCacheDone(size)
            logCacheListener.hideLoading()
        }
    }

    override fun unInit() {
        logAdapters.forEach { adapter ->
            if(adapter is FileCacheLogAdapter){
                adapter.unInit()
            }
        }
    }

    override fun t(tag: String): IInnerLogger {
        if (!TextUtils.isEmpty(tag)) {
            localTag.set(tag)
        }
        return this
    }

    override fun d(message: String) {
        log(DHTraceLoggerLevel.DEBUG, getTag(),message,null)
    }

    override fun i(message: String) {
        log(DHTraceLoggerLevel.INFO, getTag(),message,null)
    }

    override fun w(message: String) {
        log(DHTraceLoggerLevel.WARN, getTag(),message,null)
    }

    override fun e(message: String,throwable: Throwable?) {
        log(DHTraceLoggerLevel.ERROR, getTag(),message,throwable)
    }

    /**
     * Synchronized, so each message is delivered to every adapter before another thread's message
     * starts.
     */
    @Synchronized
    override fun log(level: DHTraceLoggerLevel, tag: String?, message: String?,throwable:Throwable?) {
        var curMessage = message
        // The stack trace follows the message on a new line. With a null message the trace is used
        // alone. When both are null, nothing is dispatched.
        if(throwable!=null){
            if(curMessage!=null) {
                curMessage += "\n" + DHTraceLogUtils.getStackTraceString(throwable)
            }else{
                curMessage=DHTraceLogUtils.getStackTraceString(throwable)
            }
        }
        logAdapters.forEach { adapter ->
            if(adapter.enableLog(level, tag)&&curMessage!=null){
                adapter.log(level, tag, curMessage)
            }
        }
    }

    /**
     * The tag is read and removed in one step, which limits it to one log call.
     */
    fun getTag(): String? {
        val tag = localTag.get()
        if (tag != null) {
            localTag.remove()
            return tag
        }
        return null
    }
}
