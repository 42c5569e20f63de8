/*
 * Reports real-person check success, or failure with a code and message.
 */
package com.landaren.platform.account.sdk.callback

interface IRealPersonCallback {
    fun onSuccess()

    fun onFailed(code: Int, msg: String)
}
