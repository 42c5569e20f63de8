package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.ILoginCallback

/**
 * The user left the risk check: the login is cancelled with the given code.
 */
internal class LoginByMobileCaptchaRiskCancelHandler(private val callback: ILoginCallback?) : (Int) -> Unit {
    override fun invoke(code: Int) {
        callback?.onCancel(code)
    }
}
