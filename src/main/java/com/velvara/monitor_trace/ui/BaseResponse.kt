/*
 * Generic envelope that pairs a command string with a serializable payload of type T.
 */
package com.velvara.monitor_trace.ui

import java.io.Serializable

class BaseResponse<T : Serializable> {
    var cmd: String? = null
    var response: T? = null
}
