package com.landaren.platform.account.sdk.callback

import com.landaren.platform.account.sdk.bean.Account

interface ILoginCallback {
    fun onSuccess(account: Account?)

    fun onFailed(code: Int, msg: String)

    fun onCancel(code: Int)

    /**
     * An authorized login (login through another app's account) came back with its account.
     */
    fun onAuthLoginEnd(account: Account?) {
    }

    /**
     * The login view closed; type tells how.
     */
    fun onClose(type: Int) {
    }
}
