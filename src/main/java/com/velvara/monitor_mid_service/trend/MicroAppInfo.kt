/*
 * Serializable model of a product and project holding an optional list of micro-app items with
 * identifiers, display fields, per-platform minimum versions and package names.
 */
package com.velvara.monitor_mid_service.trend

import java.io.Serializable

class MicroAppInfo(
    var productId: String = "",

    var productName:String = "",

    var projectId:String = "",

    var projectName: String = "",

    var microApplicationList: List<MicroAppItem>?,
) : Serializable{

    /**
     * Nested rather than inner, so each item holds no reference to its outer object and can be
     * serialized on its own.
     */
    class MicroAppItem(
        var menuCode:String?= null,
        var microAppType:Int = 0,
        var id: String = "",
        var microId: String = "",
        var microKey: String = "",
        var name: String = "",
        var iconUrl: String = "",
        var industryType: Int = 0,
        var type: Int = 0,
        var iosLowestVersion:String = "",
        var androidLowestVersion:String = "",
        var iosPackageFileName:String = "",
        var androidPackageFileName: String = "",
        var forceUpdate: Int = 0,
        var version:String=""
    ):Serializable
}
