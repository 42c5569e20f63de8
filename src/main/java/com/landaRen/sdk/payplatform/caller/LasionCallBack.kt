package com.landaren.sdk.payplatform.caller

/**
 * Exactly one of the two methods reports the outcome; onFailed carries a LasionErrorCode value and
 * a message.
 */
interface LasionCallBack {
    fun onSuccess()

    fun onFailed(code: Int, msg: String)
}
