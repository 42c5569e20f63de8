package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.bean.Account
import com.landaren.platform.account.sdk.callback.ILoginCallback

internal class LoginSwitchSaveAccountCopyAction(
    private val account: Account,
    private val callback: ILoginCallback?
) : () -> Unit {
    /**
     * The account is saved before onSuccess, so the callback receives the account as stored.
     */
    override fun invoke() {
        PorteAccountManager.saveAccount(account)
        callback?.onSuccess(account)
    }
}
