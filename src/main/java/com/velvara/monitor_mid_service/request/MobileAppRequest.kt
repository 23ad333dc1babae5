/*
 * Builds the micro-application report body once, in the constructor: product and project keys, the
 * android platform, the device id and a signature. encode makes the signature as the lowercase hex
 * MD5 of productKey, productSecret and the current milliseconds, which the x-mccs-timestamp
 * header carries, before setBody runs. build then sets the report URI, and createResponse pairs
 * the request with MobileAppResponse.
 */
package com.velvara.monitor_mid_service.request

import android.text.TextUtils
import com.velvara.monitor_lib.report.Issue
import com.velvara.monitor_mid_service.basedata.BaseInfo
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import java.util.TimeZone
import org.json.JSONObject

/**
 * 微应用数据上报
 */
class MobileAppRequest(issue: Issue) : HsviewRequest() {

    init {
        val productKey = issue.content.getString("productKey")
        val productSecret = issue.content.getString("productSecret")
        val projectKey = issue.content.getString("projectKey")

        //获取当前时间 国际标准时间
        val calendar = Calendar.getInstance()
        val defaultTimeZone = TimeZone.getTimeZone("GMT")
        calendar.timeZone = defaultTimeZone
        // Milliseconds since the epoch, as text; this value enters the signature.
        val currentTime = calendar.timeInMillis.toString()

        val reportMobileDeviceMsg = JSONObject()
        reportMobileDeviceMsg.put("productKey", productKey)
        reportMobileDeviceMsg.put("productSecret", productSecret)
        reportMobileDeviceMsg.put("projectKey", projectKey)
        //系统 安卓
        reportMobileDeviceMsg.put("platform", "android")
        reportMobileDeviceMsg.put("deviceId", BaseInfo.device_id)

        //计算签名
        val tempList = listOf(productKey, productSecret, currentTime)
        // For example, keys A and B at time 123 give "A&B&123", which encode turns into the sign
        // field.
        val joinStr = TextUtils.join("&", tempList)
        val sign = encode(joinStr)

        reportMobileDeviceMsg.put("sign", sign)
        // 签名所用的时间随 x-mccs-timestamp 头一起发送，服务端据此复算签名
        setTimestamp(currentTime)

        setBody(reportMobileDeviceMsg.toString())
    }

    override fun build(): Boolean {
        setUri(ServiceConstant.REPORT_MICRO_APPLICATION_DATA_URI)
        return true
    }

    override fun createResponse(): HsviewResponse {
        return MobileAppResponse()
    }

    /**
     * 计算 md5 摘要，返回十六进制字符串
     */
    fun encode(text: String): String {
        try {
            val md5 = MessageDigest.getInstance("MD5")
            //使用指定的字节数组更新摘要。
            md5.update(text.toByteArray())
            //完成哈希计算并返回结果。
            val digest = md5.digest()
            val builder = StringBuffer()
            for (b in digest) {
                // Masking with 0xFF turns a negative byte into 0..255, so -1 becomes "ff"; single
                // digits are padded, so 10 becomes "0a", always two characters per byte.
                val val1 = b.toInt() and 0xFF
                var str1 = Integer.toHexString(val1)
                if (str1.length < 2) {
                    str1 = "0$str1"
                }
                builder.append(str1)
            }
            return builder.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // Reached only when MD5 is unavailable; the sign then becomes an empty string.
        return ""
    }

}
