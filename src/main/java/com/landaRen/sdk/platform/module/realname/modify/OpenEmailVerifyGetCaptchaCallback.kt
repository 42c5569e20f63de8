package com.landaRen.sdk.platform.module.realname.modify

import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ReplaceableUIManager

internal class OpenEmailVerifyGetCaptchaCallback(
    private val normalCallback: INormalCallback?,
    private val verifyCallback: SafetyVerifyManager.ISafetyVerifyListener
) : ModifyRealNameService.VerifyCallback {

    /**
     * Reports success to the element's callback first, then relabels the get-code button so the
     * user can request the code again.
     */
    override fun onSuccess() {
        normalCallback?.onSuccess("")
        val newUI =
            ReplaceableUIManager.getInterfaceEvent("Login.ModifyRealNameEmailVerify")
        val resendElement = newUI.elementsManager()
            .getElement("Login.ModifyRealNameEmailVerify.GetCaptchaButton")
        // Only this one element is passed to updateUI, so the rest of the screen keeps its current
        // state.
        resendElement.text = MDKTools.getString("input_re_get_code")
        newUI.updateUI(arrayListOf(resendElement))
    }

    override fun onFailed() {
    }

    /**
     * The dialog stays open here; closing it on an expired ticket is left to the listener.
     */
    override fun onTicketExpired() {
        verifyCallback.onTicketExpired()
    }
}
