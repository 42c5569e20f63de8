package com.landaren.platform.account.sdk.risk

import android.app.Activity
import com.landaren.platform.account.sdk.ui.IPorteDialogEventListener
import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * Dialog with one verification option: positive submits it, negative cancels.
 */
internal class RiskManagerTwoButtonDialogListener(
    private val callback: ICheckRiskVerifiedCallback,
    private val activity: Activity,
    private val actionTicket: String,
    private val riskActionsParam: RiskActionsParam
) : IPorteDialogEventListener {
    /**
     * Same cancel sequence as the three-button dialog, so both dialogs report cancellation alike.
     */
    override fun onNegativeButtonClick() {
        RiskManager.reportClickVerifyCancel()
        callback.onCancel()
        PorteH5logUtils.report(
            "risk",
            "verify",
            hashMapOf("stage" to "cancel")
        )
    }

    override fun onPositiveButtonClick() {
        RiskManager.dealRiskUserSelect(
            activity,
            actionTicket,
            riskActionsParam,
            callback
        )
    }

}
