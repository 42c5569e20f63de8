package com.landaren.platform.account.sdk.login.tap

import android.app.Activity
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.login.tap.web.TapBindWebHelper
import com.landaren.platform.thirdparty.tap.TapActionTicketResult

/**
 * With the ticket of a new TapTap account, the phone-binding page opens; without one the login
 * fails.
 */
internal class BindPhoneTicketCallback(
    private val activity: Activity,
    private val callback: ILoginCallback
) : (TapActionTicketResult, String) -> Unit {
    override fun invoke(result: TapActionTicketResult, ticketOrMessage: String) {
        if (result == TapActionTicketResult.SUCCESS) {
            TapBindWebHelper.openWeb(activity, ticketOrMessage, BindPhoneWebCallback(activity, ticketOrMessage, callback))
        } else {
            callback.onFailed(-22006, ticketOrMessage)
        }
    }
}
