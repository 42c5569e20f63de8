package com.landaren.platform.account.sdk.login.tap.web

/**
 * Result of the phone-binding page a new TapTap account goes through.
 */
interface ITapBindWebCallback {
    fun onSuccess()

    fun onFailed(errorCode: Int)

    fun onCancel(errorCode: Int)
}
