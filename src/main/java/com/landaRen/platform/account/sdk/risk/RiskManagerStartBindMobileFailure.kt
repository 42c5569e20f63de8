package com.landaren.platform.account.sdk.risk

/**
 * Passes bind-mobile failures through unchanged.
 */
internal class RiskManagerStartBindMobileFailure(
    private val callback: IRiskVerifyCallback
) : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        callback.onFailed(code, msg)
    }
}
