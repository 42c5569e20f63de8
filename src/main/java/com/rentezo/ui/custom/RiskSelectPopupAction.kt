package com.rentezo.ui.custom

import com.torvinor.module.platform.CommonUIManager
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.platform.account.sdk.ui.IPorteSelectDialogEventListener
import org.json.JSONObject

/**
 * Bridges popup button events to the select-dialog listener, and records each choice with
 * traceRiskVerify under the traceType fixed at construction.
 */
class RiskSelectPopupAction(
    private val eventListener: IPorteSelectDialogEventListener,
    private val module: PorteCustomModule,
    private val traceType: Int,
) : CommonUIManager.IRiskSelectAction {
    override fun onCloseButtonClick(
        jsonObject: JSONObject?,
        normalCallback: INormalCallback?
    ) {
        // The popup is closed before the listener runs, so anything the listener opens is not
        // dismissed by this close.
        ReplaceableUIManager.closeUserInterface("Common.PopupDialog")
        eventListener.onCancelButtonClick()
        // 17 is the trace code for cancel paths: close and back both use it.
        module.traceRiskVerify(traceType, 17)
    }

    override fun onSelectFirstButtonClick(
        jsonObject: JSONObject?,
        normalCallback: INormalCallback?
    ) {
        ReplaceableUIManager.closeUserInterface("Common.PopupDialog")
        eventListener.onFirstButtonClick()
        // Both select buttons record 16; the trace does not distinguish first from second.
        module.traceRiskVerify(traceType, 16)
    }

    override fun onSelectSecondButtonClick(
        jsonObject: JSONObject?,
        normalCallback: INormalCallback?
    ) {
        ReplaceableUIManager.closeUserInterface("Common.PopupDialog")
        eventListener.onSecondButtonClick()
        module.traceRiskVerify(traceType, 16)
    }

    override fun onBackPressed() {
        // Back is handled exactly like the close button.
        ReplaceableUIManager.closeUserInterface("Common.PopupDialog")
        eventListener.onCancelButtonClick()
        module.traceRiskVerify(traceType, 17)
    }
}
