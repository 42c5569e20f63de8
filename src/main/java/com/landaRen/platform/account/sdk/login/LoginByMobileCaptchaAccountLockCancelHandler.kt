package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.ILoginCallback

/**
 * Run when the account unlock for SMS login is abandoned.
 */
internal class LoginByMobileCaptchaAccountLockCancelHandler(
    private val callback: ILoginCallback?
) : Function0<Unit> {

    override fun invoke() {
        // Always reports cancellation with code -20082.
        callback?.onCancel(-20082)
    }
}
