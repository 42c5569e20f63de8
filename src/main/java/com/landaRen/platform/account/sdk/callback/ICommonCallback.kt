/*
 * Reports plain success, or failure with a code and message.
 */
package com.landaren.platform.account.sdk.callback

interface ICommonCallback {
    fun onSuccess()

    fun onFailed(code: Int, msg: String)
}
