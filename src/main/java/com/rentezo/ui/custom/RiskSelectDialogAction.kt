package com.rentezo.ui.custom

import com.torvinor.module.platform.CommonUIManager
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.platform.account.sdk.ui.IPorteDialogEventListener
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Two-choice popup where only the second button means positive; close and back are negative with
 * trace 17.
 */
class RiskSelectDialogAction(
    private val eventListener: IPorteDialogEventListener,
    private val module: PorteCustomModule,
    private val traceType: Ref.IntRef,
) : CommonUIManager.IRiskSelectAction {
    override fun onCloseButtonClick(
        jsonObject: JSONObject?,
        normalCallback: INormalCallback?
    ) {
        ReplaceableUIManager.closeUserInterface("Common.PopupDialog")
        eventListener.onNegativeButtonClick()
        module.traceRiskVerify(traceType.element, 17)
    }

    // Intentionally does nothing.
    override fun onSelectFirstButtonClick(
        jsonObject: JSONObject?,
        normalCallback: INormalCallback?
    ) {
    }

    /**
     * The second button is the positive action here, unlike RiskSelectPopupAction, where each
     * button has its own callback.
     */
    override fun onSelectSecondButtonClick(
        jsonObject: JSONObject?,
        normalCallback: INormalCallback?
    ) {
        ReplaceableUIManager.closeUserInterface("Common.PopupDialog")
        eventListener.onPositiveButtonClick()
        module.traceRiskVerify(traceType.element, 16)
    }

    override fun onBackPressed() {
        // Back behaves the same as close.
        ReplaceableUIManager.closeUserInterface("Common.PopupDialog")
        eventListener.onNegativeButtonClick()
        module.traceRiskVerify(traceType.element, 17)
    }
}
