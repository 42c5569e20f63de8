package com.landaren.combo.plugin.ui

import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.interf.INormalCallback

/**
 * Answers a game's plugin_do_action call with the result of the element's invocation.
 */
internal class InvokeWithActionIndexCallback(private val callback: IInvokeCallback) : INormalCallback {

    override fun onSuccess(message: String) {
        callback.callbackSuccess(message)
    }

    override fun onFailed(code: Int, e: Exception) {
        callback.callback(code, e.message ?: "")
    }
}
