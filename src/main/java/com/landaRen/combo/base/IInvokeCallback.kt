package com.landaren.combo.base

/**
 * Return codes are zero for success and negative for failures.
 */
interface IInvokeCallback {
    companion object {
        const val INVOKE_SUCCESS = 0
        const val INVOKE_NO_SUCH_METHOD = -10
        const val INVOKE_ERROR_UNKNOWN = -11
    }

    fun invokeName(): String

    fun callbackSuccess(message: String, data: Any? = null)

    /**
     * The pairs are key/value entries of the result data.
     */
    fun callbackSuccess(message: String, vararg data: Pair<String, Any?>)

    fun callbackPlainText(data: String?)

    fun callback(returnCode: Int, returnMessage: String, data: Any? = null)

    fun callback(returnCode: Int, returnMessage: String, vararg data: Pair<String, Any?>)

    /**
     * Overload that carries a separate error message string instead of data.
     */
    fun callback(returnCode: Int, returnMessage: String, errmsg: String)

    fun callbackErrMsg(returnCode: Int, returnMessage: String, errMsg: String, vararg data: Pair<String, Any?>)
}
