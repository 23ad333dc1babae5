/*
 * Maps the library's four levels to android.util.Log priorities, so adapters can compare them
 * numerically and pass them to Log.println.
 */
package com.melrarix.dhtracelogger

import android.util.Log

enum class DHTraceLoggerLevel(private val level: Int) {
    /**
     * Priority constant for the println method; use android.util.Log.DEBUG.
     */
    DEBUG(Log.DEBUG),

    /**
     * Priority constant for the println method; use android.util.Log.INFO.
     */
    INFO(Log.INFO),

    /**
     * Priority constant for the println method; use android.util.Log.WARN.
     */
    WARN(Log.WARN),

    /**
     * Priority constant for the println method; use android.util.Log.ERROR.
     */
    ERROR(Log.ERROR);

    /**
     * Increases from DEBUG to ERROR, which is what makes the >= filtering work.
     */
    fun level() = level
}
