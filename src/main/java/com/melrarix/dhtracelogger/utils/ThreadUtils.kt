/*
 * One shared pool with two fixed threads; any further tasks wait in its queue.
 */
package com.melrarix.dhtracelogger.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadUtils {
    // 固定两个线程的线程池
    val executorService: ExecutorService = Executors.newFixedThreadPool(2)

    fun shutDown() {
        // Tasks already queued still run, and later submissions are rejected.
        executorService.shutdown()
    }
}
