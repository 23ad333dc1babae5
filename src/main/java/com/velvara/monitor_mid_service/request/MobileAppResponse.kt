/*
 * Reads code and desc from the JSON body into apiRetCode and apiRetDesc; any JSON error is printed
 * and leaves fields not yet reached unchanged.
 */
package com.velvara.monitor_mid_service.request

import org.json.JSONException
import org.json.JSONObject

class MobileAppResponse : HsviewResponse() {

    override fun parse() {
        try {
            val tempJson = JSONObject(body)
            //返回信息响应码
            apiRetCode = tempJson.getInt("code")
            //返回信息描述
            apiRetDesc = tempJson.getString("desc")
            tempJson.getJSONObject("data")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun getDateHeader(): String? {
        return null
    }
}
