/*
 * Response that parses nothing and reports no date header.
 */
package com.velvara.monitor_mid_service.request

class BindCustomNameResponse : HsviewResponse() {

    override fun parse() {

    }

    override fun getDateHeader(): String? {
        return null
    }
}
