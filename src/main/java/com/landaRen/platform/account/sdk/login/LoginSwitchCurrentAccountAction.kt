package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.callback.ILoginCallback

internal class LoginSwitchCurrentAccountAction(private val callback: ILoginCallback?) :
    () -> Unit {
    /**
     * Reports success with whatever account PorteAccountManager currently holds; no request or
     * save happens here.
     */
    override fun invoke() {
        callback?.onSuccess(PorteAccountManager.getCurrentAccount())
    }

}
