/*
 * Formats each log line and writes it to logcat, to a background handler, or to both. The Builder
 * creates a dedicated HandlerThread and a WriteLogHandler bound to its looper. log() runs on the
 * caller's thread and sends each finished line to that handler. unInit must be called to stop the
 * thread.
 */
package com.melrarix.dhtracelogger

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import com.melrarix.dhtracelogger.utils.DHTraceLogUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileCacheLogAdapter(builder: Builder) : ILogAdapter {
    private val NEW_LINE = System.getProperty("line.separator")
    private val SEPARATOR = " "
    private val tag: String = builder.tag
    override val flag: String =builder.flag
    val logFolderPath = builder.logFolderPath
    private val dateFormat: SimpleDateFormat? = builder.dateFormat
    private val logHandler = builder.logHandler
    private val ht = builder.ht;
    private val enableConsoleLog = builder.enableConsoleLog
    private var enableFileLog = builder.enableFileLog

    /**
     * Only the global level is checked; tag is ignored. With global INFO (4), DEBUG (3) is
     * rejected and WARN (5) passes.
     */
    override fun enableLog(level: DHTraceLoggerLevel, tag: String?): Boolean {
        return level.level() >= DHTraceLogger.globalLoggerLevel.level()
    }

    override fun log(level: DHTraceLoggerLevel, tag: String?, message: String) {
        // When both outputs are off, nothing is formatted.
        if (!enableConsoleLog && !enableFileLog) {
            return
        }
        // InnerLogger passes null when no tag was set, so the builder's tag is used,
        // "DHTraceLogger" by default.
        val t = tag ?: this.tag
        val currentTimeMillis = Date()
        val builder = StringBuilder()
        // This is never null, because build() always sets a format.
        builder.append(dateFormat!!.format(currentTimeMillis))
        // The line reads "<timestamp> [LEVEL] [tag] message" and ends with the platform line
        // separator.
        builder.append(SEPARATOR)
            .append("[").append(level.name).append("]")
            .append(SEPARATOR)
            .append("[").append(t).append("]")
            .append(SEPARATOR)
            .append(message)
            .append(NEW_LINE)
        if (enableConsoleLog) {
            Log.println(level.level(), t, builder.toString())
        }
        if (enableFileLog) {
            // The message's what is the Log priority and its obj is the formatted line, so the
            // handler thread receives the line already formatted.
            logHandler?.let { h ->
                val msg = h.obtainMessage(level.level(), builder.toString())
                h.sendMessage(msg!!)
            }
        }
    }

    override fun enableFileLogger(enableFile:Boolean) {
        enableFileLog=enableFile
    }

    fun unInit() {
        // quitSafely still delivers messages already due, so earlier lines are not dropped. The
        // zip folder under logFolderPath is then removed.
        ht?.quitSafely()
        DHTraceLogUtils.deleteDirectory(DHTraceLogUtils.getInnerLogZipFolderPath(logFolderPath))
    }

    /**
     * By default both outputs are disabled, so a built adapter stays silent until one is enabled.
     * Size defaults to 50 MB and count to 7.
     */
    class Builder(private val context: Context) {
        var tag: String = "DHTraceLogger"
        var logFolderPath: String = ""
        var totalLogSize = 50 * 1024 * 1024
        var totalLogCount = 7
        var logHandler: Handler? = null
        var dateFormat: SimpleDateFormat? = null
        var ht: HandlerThread? = null
        var flag:String= DEFAULT_FILE_CACHE_FLAG
        var enableConsoleLog:Boolean=false
        var enableFileLog:Boolean= false

        fun tag(tag: String?) = apply {
            if (tag != null) {
                this.tag = tag
            }
        }
        fun logFolderPath(folder: String) = apply {
            this.logFolderPath = folder
        }
        fun totalLogSize(total: Int) = apply {
            // The value is in megabytes: 20 becomes 20971520 bytes. Values of 2048 or more
            // overflow Int.
            totalLogSize = total * 1024 * 1024
        }
        fun totalLogCount(count: Int) = apply {
            totalLogCount = count
        }
        fun flag(flag: String) = apply {
            this.flag = flag
        }

        fun enableConsoleLog(enableConsoleLog: Boolean) = apply {
            this.enableConsoleLog = enableConsoleLog
        }

        fun enableFileLog(enableFileLog: Boolean) = apply {
            this.enableFileLog = enableFileLog
        }

        fun build(): FileCacheLogAdapter {
            // A format the caller assigned directly is kept.
            if (dateFormat == null) {
                dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
            }
            val logFileDeviceInfoHeader = DHTraceLogUtils.getLogFileDeviceInfoHeader(context)
            // Every build() starts a new thread, named after the folder, that keeps running until
            // unInit.
            ht = HandlerThread("DHTraceLogger.$logFolderPath").apply { start() }
            logHandler = WriteLogHandler(
                ht?.looper!!,
                logFolderPath,
                totalLogSize,
                totalLogCount,
                logFileDeviceInfoHeader
            )
            return FileCacheLogAdapter(this)
        }

        companion object{
            const val DEFAULT_FILE_CACHE_FLAG="default_file_cache_flag"
        }

    }
}
