package com.landaren.platform.account.sdk.ui

/**
 * Result callback for switching account, with success and failure only.
 */
interface ISwitchAccountMysCallback {
    fun onSuccess()

    fun onFailed()
}
