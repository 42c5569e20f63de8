package com.landaren.combo.plugin.ui

import com.landaRen.support.utils.LogUtils
import com.landaren.combo.interf.INormalCallback
import org.json.JSONObject

/**
 * create [ComboElement].
 */
object ComboElementFactory {
    /**
     * Overloads let Java callers omit throttling, which then defaults to 500 ms between accepted
     * invocations.
     */
    @JvmOverloads
    fun baseElement(
        id: String,
        invocation: (JSONObject, INormalCallback?) -> Unit,
        text: String,
        visible: Boolean,
        hintText: String?,
        throttling: Long = 500L
    ): ComboElement = ComboElement(id).apply {
            // Zero disables throttling entirely and installs the callback unwrapped.
            if (throttling == 0L) this.invocation = invocation
            else {
                // Captured per element, so each element throttles independently; it starts at 0 so
                // the first call always passes.
                var invokeTime = 0L
                this.invocation = { jsonObject: JSONObject, callback: INormalCallback? ->
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - invokeTime > throttling) {
                        invokeTime = currentTime
                        invocation(jsonObject, callback)
                    } else {
                        LogUtils.i("throttling $invokeTime, $currentTime avoid bypass invocation")
                    }
                }
            }

            this.text = text
            this.visible = visible
            this.hintText = hintText
        }

}
