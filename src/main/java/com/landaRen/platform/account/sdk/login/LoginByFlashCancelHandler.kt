package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.ILoginCallback

/**
 * Cancellation uses onCancel with -20082, not onFailed.
 */
internal class LoginByFlashCancelHandler constructor(
    private val callback: ILoginCallback?
) : Function0<Unit> {

    override fun invoke() {
        callback?.onCancel(-20082)
    }

}
