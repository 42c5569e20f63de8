package com.rentezo.ui.custom

import com.torvinor.module.platform.CommonUIManager
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.platform.account.sdk.ui.IPorteDialogEventListener
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Alert counterpart of the risk dialogs; close and back both map to the negative listener call and
 * trace 17.
 */
class RiskAlertDialogAction(
    private val eventListener: IPorteDialogEventListener,
    private val module: PorteCustomModule,
    private val traceType: Ref.IntRef,
) : CommonUIManager.IAlertAction {
    override fun onCloseButtonClick(
        jsonObject: JSONObject?,
        normalCallback: INormalCallback?
    ) {
        // The alert is closed before notifying, mirroring the popup actions.
        ReplaceableUIManager.closeUserInterface("Common.Alert")
        eventListener.onNegativeButtonClick()
        module.traceRiskVerify(traceType.element, 17)
    }

    override fun onConfirmButtonClick(
        jsonObject: JSONObject?,
        normalCallback: INormalCallback?
    ) {
        // Confirm is the only path reporting 16 from this alert.
        ReplaceableUIManager.closeUserInterface("Common.Alert")
        eventListener.onPositiveButtonClick()
        module.traceRiskVerify(traceType.element, 16)
    }

    override fun onBackPressed() {
        ReplaceableUIManager.closeUserInterface("Common.Alert")
        eventListener.onNegativeButtonClick()
        module.traceRiskVerify(traceType.element, 17)
    }
}
