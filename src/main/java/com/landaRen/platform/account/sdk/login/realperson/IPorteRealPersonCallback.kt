package com.landaren.platform.account.sdk.login.realperson

/**
 * The real-person page's result: passed (with the action ticket it produced), skipped or failed.
 */
interface IPorteRealPersonCallback {
    fun onSuccess(actionType: String?, actionTicket: String?)

    fun onFailed(code: Int, msg: String)

    fun onSkip()
}
