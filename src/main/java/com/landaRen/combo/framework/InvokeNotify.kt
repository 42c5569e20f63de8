package com.landaren.combo.framework

import com.landaRen.support.utils.LogUtils
import com.landaren.combo.bridge.TransferBridgeFactory
import org.json.JSONObject

object InvokeNotify {

    fun notify(notifyEventName: String, singleProperty: String) {
        notifyInternal(notifyEventName, singleProperty)
    }

    fun notify(notifyEventName: String, data: Map<String, Any?>) {
        // Map entries become pairs so maps and varargs share one JSON encoding path.
        notify(notifyEventName, *data.map { it.toPair() }.toTypedArray())
    }

    fun notify(notifyEventName: String, vararg data: Pair<String, Any?>) {
        val dataJson = JSONObject().apply {
            // putOpt skips pairs whose value is null, so null entries never appear in the JSON.
            data.forEach { putOpt(it.first, it.second) }
        }.toString()
        notifyInternal(notifyEventName, dataJson)
    }

    private fun notifyInternal(notifyEventName: String, param: String) {
        JSONObject()
            .apply {
                putOpt("event", notifyEventName)
                // The param is a JSON string nested inside the outer object, so the receiver must
                // parse it twice.
                putOpt("param", param)
            }
            .let {
                LogUtils.d("combo_invoke send OnNotificationCallback callback to Unity: $notifyEventName [$param]")
                // Every notification goes to the MiHoYoSDK object's OnNotificationCallback through
                // the transfer bridge.
                TransferBridgeFactory.loadITransferBridge().sendMessage(
                    "MiHoYoSDK",
                    "OnNotificationCallback",
                    it.toString()
                )
            }
    }
}
