/*
 * Sends one notice-module tracking event through H5LogProxy, with every message entry turned into
 * text inside a JSON string.
 */
package com.torvinor.module.notice.h5log

import com.landaren.combo.trace.H5LogProxy
import org.json.JSONObject

object NoticeH5Log {

    fun h5Report(eventName: String, eventMsg: Map<String, Any?>? = mutableMapOf()) {
        val comboParam = JSONObject()
        eventMsg?.forEach {
            // A null value still goes out, as the text "null".
            comboParam.put(it.key, it.value.toString())
        }

        val params = hashMapOf<String, Any?>(
            "module" to "notice",
            "event" to eventName,
            "combo_param" to comboParam.toString()
        )
        H5LogProxy.recordEvent(params)
    }

}
