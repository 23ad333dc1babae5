package com.melrarix.dhtracelogger.listener

interface LogCacheListener : LoadingListener {
    /**
     * @param size bytes of all cached log files
     */
    fun onGetCacheDone(size: Long)
}
