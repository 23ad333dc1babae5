/*
 * Callbacks to show and hide a busy indicator; the log cache and export listeners extend it.
 */
package com.melrarix.dhtracelogger.listener

interface LoadingListener {
    fun showLoading()

    fun hideLoading()
}
