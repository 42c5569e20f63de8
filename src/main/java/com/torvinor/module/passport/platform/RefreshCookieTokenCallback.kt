package com.torvinor.module.passport.platform

import com.landaren.platform.account.sdk.callback.IRefreshTokenCallback

class RefreshCookieTokenCallback(
    private val resultCallback: (String) -> Unit
): IRefreshTokenCallback {
    /**
     * Failure is reported as an empty token, so callers must treat "" as a failed refresh and
     * ignore code and msg.
     */
    override fun onFailed(code: Int, msg: String) {
        resultCallback("")
    }

    override fun onSuccess(token: String) {
        resultCallback(token)
    }

}
