package com.landaren.combo.account

import com.torvinor.module.platform.PlatformSimpleCallback
import org.json.JSONObject

/**
 * Passes the platform's anti-addiction result on to the channel callback,
 * turning the result map into a JSON object.
 */
internal class CheckAntiAddictionCallback(private val callback: ICNChannelModule.IAntiAddictionCallback)
    : PlatformSimpleCallback<Map<String, Any?>, Any> {

    override fun onSuccess(s: Map<String, Any?>?) {
        val json = JSONObject()
        // A null result map still reports success, with an empty JSON object.
        s?.forEach {
            json.put(it.key, it.value)
        }
        callback.onSuccess(json)
    }

    override fun onFailed(f: Any?) {
        // The failure payload is dropped; the channel callback always gets the fixed code -999 and
        // a RuntimeException with no message.
        callback.onFailed(-999, RuntimeException())
    }

}
