package com.landaren.platform.account.sdk.login.bind

import android.app.Activity
import com.landaren.platform.account.sdk.callback.IBindCallback
import com.landaren.platform.account.sdk.callback.IBindCoverPageCallback
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.network.NetworkProgress
import com.landaren.platform.account.sdk.network.RequestStage

/**
 * Entry point for account binding flows; all web work is delegated to BindWebHelper.
 */
object BindManager {
    fun getActionTicketBeforeBind(activity: Activity, callback: IBindCallback, actionType: String, actionTicket: String?, status: String?) {
        // A caller-supplied ticket and status are used only when both are non-empty; otherwise a
        // fresh action ticket is requested first.
        if (!actionTicket.isNullOrEmpty() && !status.isNullOrEmpty()) {
            BindWebHelper.processBind(activity, actionType, actionTicket, status, callback)
        } else {
            // Every onNetworkStart is paired with onNetworkStop on both the success and failure
            // paths so the progress indicator never stays up.
            NetworkProgress.listener?.onNetworkStart(RequestStage.VERIFY.value)
            LoginManager.actionTicket(actionType, null, {
                NetworkProgress.listener?.onNetworkStop()
                // optString yields an empty string, not null, when "action_ticket" is absent, so
                // processBind can still run with an empty ticket.
                val ticket = it.optString("action_ticket")
                val verify = it.optJSONObject("verify_info")
                // statusNew is null when "verify_info" is missing.
                val statusNew = verify?.optString("status")
                BindWebHelper.processBind(activity, actionType, ticket, statusNew, callback)
            }) { code, msg ->
                NetworkProgress.listener?.onNetworkStop()
                // On request failure the web page is never opened; the error code and message go
                // straight to the caller.
                callback.onFailed(code, msg)
            }
        }
    }

    fun bindPhoneCoverPage(activity: Activity, callback: IBindCoverPageCallback) {
        BindWebHelper.processBindPhoneCoverPage(activity, callback)
    }
}
