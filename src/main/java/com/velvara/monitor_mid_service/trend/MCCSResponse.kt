/*
 * Generic result envelope: success flag, code and message around an optional Serializable payload.
 */
package com.velvara.monitor_mid_service.trend

import java.io.Serializable

class MCCSResponse<T : Serializable> {

    var success: Boolean = true

    var code: Int = 200

    var data: T? = null

    var message: String = ""
}
