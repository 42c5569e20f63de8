/*
 * Builds a JS event of type onOrientationChange whose data serializes to a JSON object with a
 * single orientation field.
 */
package com.landaRen.sdk.webview.entity.event

import com.torvinor.support.basewebview.js.notifyevent.EventData
import com.torvinor.support.basewebview.js.notifyevent.MiHoYoGameJSEvent
import org.json.JSONObject

/**
 * 设备方向变化
 */
class OrientationEvent(orientation: String?) : MiHoYoGameJSEvent<OrientationEvent.Data>() {

    init {
        // A null orientation is stored as an empty string, so the orientation key always appears
        // in the JSON.
        data = Data(orientation ?: "")
    }

    override val type: String
        get() = "onOrientationChange"

    class Data(private val orientation: String) : EventData {
        override fun toJSON(): JSONObject = JSONObject().put("orientation", orientation)
    }
}
