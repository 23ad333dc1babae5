/*
 * Sends a caller-built body to the event custom-name URI and pairs it with BindCustomNameResponse,
 * which parses nothing.
 */
package com.velvara.monitor_mid_service.request

/**
 * 事件绑定自定义名称
 */
class BindCustomNameRequest(body: String) : HsviewRequest() {

    init {
        setBody(body)
    }

    override fun build(): Boolean {
        setUri(ServiceConstant.POST_EVENTS_URI)
        return true
    }

    override fun createResponse(): HsviewResponse {
        return BindCustomNameResponse()
    }
}
