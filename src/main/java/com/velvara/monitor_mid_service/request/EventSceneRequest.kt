/*
 * Posts a caller-built custom event body to the event scene URI and pairs it with
 * EventSceneResponse, which parses nothing.
 */
package com.velvara.monitor_mid_service.request

/**
 * 自定义打点
 */
class EventSceneRequest(body: String) : HsviewRequest() {

    init {
        setBody(body)
    }

    override fun build(): Boolean {
        setUri(ServiceConstant.EVENT_SCENE)
        return true
    }

    override fun createResponse(): HsviewResponse {
        return EventSceneResponse()
    }
}
