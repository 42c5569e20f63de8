package com.landaren.platform.account.sdk.callback

interface ISendCaptchaCallback {
    /**
     * @param isNewUser the number has no account yet
     * @param resendTime seconds before another captcha may be asked for
     */
    fun onSuccess(isNewUser: Boolean, resendTime: Int)

    fun onFailed(code: Int, msg: String)

    fun onCancel()
}
