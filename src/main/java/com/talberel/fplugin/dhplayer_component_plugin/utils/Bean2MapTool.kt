/*
 * Turns each non-null bean into a HashMap of its public instance fields, including inherited
 * public ones, by reflection. A null list gives an empty list, and null items are dropped.
 */
package com.talberel.fplugin.dhplayer_component_plugin.utils

import java.lang.reflect.Modifier

/**
 * bean 转 Map（公有实例字段名 -> 值），供 MethodChannel 回传 Dart。
 */
object Bean2MapTool {
    fun convert(beans: List<Any?>?): List<MutableMap<Any?, Any?>> =
        beans.orEmpty().filterNotNull().map { bean ->
            bean.javaClass.fields.filter { !Modifier.isStatic(it.modifiers) }
                .associateTo(HashMap<Any?, Any?>()) { it.name to it.get(bean) }
        }
}
