package com.landaren.platform.account.sdk.risk

import android.app.Activity
import com.landaren.platform.account.sdk.ui.IPorteSelectDialogEventListener
import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * Dialog offering two verification options plus cancel; each option button submits its own params
 * against the same action ticket.
 */
internal class RiskManagerThreeButtonDialogListener(
    private val callback: ICheckRiskVerifiedCallback,
    private val activity: Activity,
    private val actionTicket: String,
    private val firstRiskActionsParam: RiskActionsParam,
    private val secondRiskActionsParam: RiskActionsParam
) : IPorteSelectDialogEventListener {
    /**
     * Cancel is reported as a click, passed to the caller, then logged with stage "cancel".
     */
    override fun onCancelButtonClick() {
        RiskManager.reportClickVerifyCancel()
        callback.onCancel()
        PorteH5logUtils.report(
            "risk",
            "verify",
            hashMapOf("stage" to "cancel")
        )
    }

    override fun onFirstButtonClick() {
        RiskManager.dealRiskUserSelect(
            activity,
            actionTicket,
            firstRiskActionsParam,
            callback
        )
    }

    override fun onSecondButtonClick() {
        RiskManager.dealRiskUserSelect(
            activity,
            actionTicket,
            secondRiskActionsParam,
            callback
        )
    }
}
