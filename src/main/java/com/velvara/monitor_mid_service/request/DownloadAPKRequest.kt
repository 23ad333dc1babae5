package com.velvara.monitor_mid_service.request

/**
 * The download address is set with setUri by the caller.
 */
class DownloadAPKRequest(body: String) : HsviewRequest() {

    init {
        setBody(body)
    }

    override fun build(): Boolean {
        return true
    }

    override fun createResponse(): HsviewResponse {
        return object : HsviewResponse() {
            override fun parse() {}
            override fun getDateHeader(): String? = null
        }
    }
}
