/*
 * Data class of six string fields, so equality, hashing and copy cover all of them.
 */
package com.velvara.monitor_mid_service.trend

data class MCCSWebConfig(
    var icon:String,
    var url:String,
    var name:String,
    var version:String,
    var menuCode:String,
    var androidLowestVersion:String
)
