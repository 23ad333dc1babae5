/*
 * Posts a caller-supplied body to the user device report URI and returns a
 * ReportUserDeviceResponse that parses nothing.
 */
package com.velvara.monitor_mid_service.request

/**
 * 设备上报
 */
class ReportUserDeviceRequest(body: String) : HsviewRequest() {

    init {
        setBody(body)
    }

    override fun build(): Boolean {
        setUri(ServiceConstant.USER_DEVICE_REPORT_DEVICE_URI)
        return true
    }

    override fun createResponse(): HsviewResponse {
        return ReportUserDeviceResponse()
    }
}
