package com.landaren.platform.account.sdk.ui

/**
 * Results of the captcha; duration is how long the user took.
 */
interface IPorteGeeVerifyEventListener {
    fun onSuccess(actionType: String, duration: String)

    fun onFailed(actionType: String, duration: String)

    fun onCancel(actionType: String, duration: String)
}
