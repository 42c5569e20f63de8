package com.landaren.platform.account.sdk.risk

import android.app.Activity
import com.landaren.platform.account.sdk.risk.web.RiskWebHelper
import org.json.JSONObject

/**
 * Pulls the action ticket and verify status from the bind-mobile response and hands them to the
 * web bind-phone flow.
 */
internal class RiskManagerStartBindMobileData(
    private val activity: Activity,
    private val actionType: String,
    private val callback: IRiskVerifyCallback
) : (JSONObject) -> Unit {
    override fun invoke(data: JSONObject) {
        // optString yields an empty string, not null, when action_ticket is absent.
        val actionTicket = data.optString("action_ticket")
        // status is null when verify_info is missing.
        val status = data.optJSONObject("verify_info")?.optString("status")

        RiskWebHelper.processBindPhone(
            activity,
            actionType,
            actionTicket,
            status,
            callback
        )
    }
}
