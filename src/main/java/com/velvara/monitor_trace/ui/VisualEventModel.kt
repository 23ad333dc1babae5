/*
 * Serializable event configuration record, kept by @Keep so that shrinking does not rename the
 * fields that reflection-based JSON mapping reads by name.
 */
package com.velvara.monitor_trace.ui

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class VisualEventModel:Serializable {
    var appEventConfigId:String? = null
    var appId:String? = null
    var bindEventId:String? = null
    var bindEventViewName:String? = null
    var collected:Int? = null
    var eventId:String? = null
    var eventName:String? = null
    var moduleName:String? = null
}
