package com.landaren.combo.framework

import com.landaren.combo.base.ICallbackInterceptor
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.base.InvokeResult

/**
 * Each callback builds one InvokeResult tagged with index and invokeName and passes it to the
 * callback interceptor chain.
 */
class DefaultInvokeCallback(@JvmField val index: Int, @JvmField val invokeName: String) : IInvokeCallback {

    override fun callback(
        returnCode: Int,
        returnMessage: String,
        errmsg: String
    ) {
        realCallback(returnCode, returnMessage, null, errmsg)
    }

    override fun callback(returnCode: Int, returnMessage: String, data: Any?) {
        realCallback(returnCode, returnMessage, data)
    }

    override fun callback(returnCode: Int, returnMessage: String, vararg data: Pair<String, Any?>) {
        realCallback(returnCode, returnMessage, data.toMap())
    }

    override fun callbackPlainText(data: String?) {
        // Int.MIN_VALUE with an empty message marks a plain-text result; data carries the raw
        // string instead of a map.
        realCallback(Int.MIN_VALUE, "", data)
    }

    override fun callbackSuccess(message: String, vararg data: Pair<String, Any?>) {
        // A return code of 0 marks success; the pairs become a map as in the vararg callback.
        callback(0, message, *data)
    }

    override fun callbackSuccess(message: String, data: Any?) {
        callback(0, message, data)
    }

    override fun callbackErrMsg(
        returnCode: Int,
        returnMessage: String,
        errMsg: String,
        vararg data: Pair<String, Any?>
    ) {
        realCallback(returnCode, returnMessage, data.toMap(), errMsg)
    }

    override fun invokeName(): String = invokeName

    // Hands the result to the first registered callback interceptor, which runs the rest of the chain
    private fun realCallback(returnCode: Int, returnMessage: String, data: Any?, errMsg: String = "") {
        // The chain always starts at interceptor 0 with index 0; an empty
        // callbackInterceptors list throws here.
        val result = InvokeResult(
            invokeIndex = index,
            invokeName = invokeName,
            returnCode = returnCode,
            returnMessage = returnMessage,
            data = data,
            errMsg = errMsg,
            interceptors = ComboInternal.getCallbackInterceptors(),
            index = 0
        )
        (ComboInternal.getCallbackInterceptors()[0] as ICallbackInterceptor).intercept(result)
    }
}
