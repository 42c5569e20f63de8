/*
 * Delivers a nullable cross-login address, or a failure code and message.
 */
package com.landaren.platform.account.sdk.callback

interface ICrossLoginCallback {
    fun onSuccess(crossLoginUrl: String?)

    fun onFailed(code: Int, msg: String)
}
