package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.ILoginCallback

internal class LoginSwitchFailedAction(private val callback: ILoginCallback?) : () -> Unit {
    /**
     * Fixed failure code -20080 with a generic login-failed message.
     */
    override fun invoke() {
        callback?.onFailed(-20080, "登录失败，请稍后再试")
    }
}
