package com.velvara.monitor_mid_service.basedata

/**
 * 定义数据统计的时候传递参数值
 * @param eventId  事件id
 * @param eventName 事件名称
 * @param eventProperty 事件属性
 */
data class BaseMapEntity(
    var eventId: String,
    var eventName: String,
    var eventProperty: HashMap<Any, Any>,
)
