/*
 * Adds a Gson extension that decodes JSON into a reified generic type, so type arguments survive
 * through TypeToken.
 */
package com.velvara.monitor_trace.ui

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

inline fun <reified T> Gson.fromJson(json: String) =
    this.fromJson<T>(json, object : TypeToken<T>() {}.type)
