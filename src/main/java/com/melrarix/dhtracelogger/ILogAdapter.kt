package com.melrarix.dhtracelogger

/**
 * A log output: the logger hands every line that the adapter enables to it.
 */
interface ILogAdapter {
    val flag: String

    fun enableLog(level: DHTraceLoggerLevel, tag: String?): Boolean

    fun log(level: DHTraceLoggerLevel, tag: String?, message: String)

    fun enableFileLogger(enableFile: Boolean)
}
