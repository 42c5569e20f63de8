/*
 * Delivers the flash token from one-key login, or a failure.
 */
package com.landaren.platform.account.sdk.callback

interface IOneKeyLoginAuthCallback {
    fun onSuccess(flashToken: String)

    fun onFailed(code: Int, msg: String)
}
