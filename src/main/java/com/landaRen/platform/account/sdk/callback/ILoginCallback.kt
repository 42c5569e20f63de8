package com.landaren.platform.account.sdk.callback

import com.landaren.platform.account.sdk.bean.Account

interface ILoginCallback {
    fun onSuccess(account: Account?)

    fun onFailed(code: Int, msg: String)

    fun onCancel(code: Int)
}
