package com.landaren.platform.account.sdk.login.tap

import com.landaren.platform.account.sdk.callback.ILoginCallback

/**
 * The user left the risk check of a TapTap login.
 */
internal class RiskErrorHandler(private val callback: ILoginCallback) : (Int) -> Unit {
    override fun invoke(code: Int) {
        callback.onCancel(code)
    }
}
