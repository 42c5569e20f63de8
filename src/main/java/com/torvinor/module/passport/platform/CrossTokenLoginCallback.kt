package com.torvinor.module.passport.platform

import com.landaren.platform.account.sdk.callback.ICrossLoginCallback

/**
 * Forwards cross-login results to the given lambdas; the success URL may be null.
 */
class CrossTokenLoginCallback(
    private val onSuccessCallback: (String?) -> Unit,
    private val onFailedCallback: (Int, String) -> Unit,
) : ICrossLoginCallback {

    override fun onSuccess(crossLoginUrl: String?) {
        onSuccessCallback(crossLoginUrl)
    }

    override fun onFailed(code: Int, msg: String) {
        onFailedCallback(code, msg)
    }
}
