/*
 * Reports QR login success, failure with a code and message, or a cancel.
 */
package com.landaren.platform.account.sdk.callback

interface IQRLoginCallback {
    fun onSuccess()

    fun onFailed(code: Int, msg: String)

    fun onCancel(code: Int)
}
