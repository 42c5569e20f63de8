package com.landaren.combo.framework.extern

import com.landaren.combo.extern.api.IComboExternCallBack
import com.landaren.combo.framework.DefaultInvokeCallback

/**
 * Adapts the extern callback API onto DefaultInvokeCallback. Every call is forwarded unchanged
 * with the given index and invokeName.
 */
class ComboExternCallback(index: Int, invokeName: String) : IComboExternCallBack {

    private val realCallback = DefaultInvokeCallback(index, invokeName)

    override fun callback(returnCode: Int, returnMessage: String, data: Any?) {
        realCallback.callback(returnCode, returnMessage, data)
    }

    override fun callbackSuccess(message: String, data: Any?) {
        realCallback.callbackSuccess(message, data)
    }

}
