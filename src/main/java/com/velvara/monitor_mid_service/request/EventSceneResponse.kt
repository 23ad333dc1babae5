/*
 * Event scene response: parse ignores the body; no date header.
 */
package com.velvara.monitor_mid_service.request

class EventSceneResponse : HsviewResponse() {

    override fun parse() {

    }

    override fun getDateHeader(): String? {
        return null
    }

}
