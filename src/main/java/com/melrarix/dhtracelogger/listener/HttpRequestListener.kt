/*
 * Receives an HTTP response body, whose handling may throw JSONException, or an error code.
 */
package com.melrarix.dhtracelogger.listener

import org.json.JSONException

interface HttpRequestListener {
    @kotlin.Throws(JSONException::class)
    fun onResponse(response: String)
    fun onError(errorCode: Int)
}
