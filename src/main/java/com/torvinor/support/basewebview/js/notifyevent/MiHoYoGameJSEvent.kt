/*
 * Base for events sent to the page as a type name and a data object.
 */
package com.torvinor.support.basewebview.js.notifyevent

import org.json.JSONObject

/**
 * 通过 miHoYoGameJSSDK.publish 发给页面的事件：{"type": 事件名, "data": 事件数据}
 */
abstract class MiHoYoGameJSEvent<T : EventData> {

    abstract val type: String

    var data: T? = null

    fun toJSONString(): String {
        val json = JSONObject()
        json.put("type", type)
        // Null data is sent as an empty object, e.g. {"type":"x","data":{}}.
        json.put("data", data?.toJSON() ?: JSONObject())
        return json.toString()
    }
}
