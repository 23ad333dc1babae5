/*
 * Paged response model holding a status code, success flag, message, total count and item list.
 */
package com.velvara.monitor_trace.ui

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class PageDataResp<T> : Serializable {
    var code = 0
    var success:Boolean = false
    var message:String? = null
    var total_size:Int = 0

    var data:List<T> = ArrayList()
}
