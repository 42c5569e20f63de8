package com.torvinor.module.platform

import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.UIStack

import org.json.JSONObject

/**
 * Wraps another select action so that dismissing the alert also interrupts the UI stack, while
 * button choices only forward.
 */
class SelectAlertAction(private val alertAction : CommonUIManager.IRiskSelectAction) : CommonUIManager.IRiskSelectAction {
    override fun onCloseButtonClick(jsonObject: JSONObject?, normalCallback: INormalCallback?) {
        alertAction.onCloseButtonClick(jsonObject, normalCallback)
        // The wrapped handler runs before the interrupt, so it still sees the alert's UI state.
        UIStack.interruptUI()
    }

    override fun onSelectFirstButtonClick(jsonObject: JSONObject?, normalCallback: INormalCallback?) {
        alertAction.onSelectFirstButtonClick(jsonObject, normalCallback)
    }

    override fun onSelectSecondButtonClick(jsonObject: JSONObject?, normalCallback: INormalCallback?) {
        alertAction.onSelectSecondButtonClick(jsonObject, normalCallback)
    }

    /**
     * Back press dismisses like the close button: forward first, then interrupt the UI stack.
     */
    override fun onBackPressed() {
        alertAction.onBackPressed()
        UIStack.interruptUI()
    }

}
