package com.landaRen.sdk.platform.module.realname.modify

import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Bridges a modify-real-name verify result to the caller's normal callback and the safety verify
 * listener; ticket expiry goes to the listener, success to both the callback and the captcha
 * button.
 */
internal class CaptchaButtonVerifyCallback(
    private val normalCallback: INormalCallback?,
    private val verifyCallback: SafetyVerifyManager.ISafetyVerifyListener
) : ModifyRealNameService.VerifyCallback {

    companion object {
        // Hook set by the hotfix runtime to redirect calls into a patch.
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun onSuccess() {
        val redirector: RuntimeDirector? = m__m
        // Each method checks its own fixed slot, 0 here, 2 for ticket expiry, 1 for failure; a
        // patch targets a method by that slot, so the numbers must stay stable.
        if (redirector != null && redirector.isRedirect(0)) {
            redirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        // The callback may be null, so success then only updates the button.
        normalCallback?.onSuccess("")
        val event = ReplaceableUIManager.getInterfaceEvent("Login.ModifyRealNamePhoneVerify")
        val captchaElement = event.elementsManager().getElement("Login.ModifyRealNamePhoneVerify.GetCaptchaButton")
        // After a code has been sent, the button is relabelled for requesting it again.
        captchaElement.text = MDKTools.getString("input_re_get_code")
        event.updateUI(arrayListOf(captchaElement))
    }

    override fun onTicketExpired() {
        val redirector: RuntimeDirector? = m__m
        if (redirector != null && redirector.isRedirect(2)) {
            redirector.invocationDispatch(2, this, *ArrayHelper.EMPTY)
            return
        }
        verifyCallback.onTicketExpired()
    }

    override fun onFailed() {
        val redirector: RuntimeDirector? = m__m
        if (redirector != null && redirector.isRedirect(1)) {
            redirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
            return
        }

    }
}
