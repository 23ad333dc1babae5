/*
 * Request that sends the given body to ServiceConstant.CRASH_URI. build always succeeds, and its
 * response parses nothing and has no date header.
 */
package com.velvara.monitor_mid_service.request

class CrashRequest(body: String) : HsviewRequest() {

    init {
        setBody(body)
    }

    override fun build(): Boolean {
        setUri(ServiceConstant.CRASH_URI)
        return true
    }

    override fun createResponse(): HsviewResponse {
        return object : HsviewResponse() {
            override fun parse() {}
            override fun getDateHeader(): String? = null
        }
    }
}
