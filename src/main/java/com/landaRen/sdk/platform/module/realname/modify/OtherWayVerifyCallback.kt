package com.landaRen.sdk.platform.module.realname.modify

import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Forwards the outcome of verifying another way to the safety verify listener.
 */
internal class OtherWayVerifyCallback(
    private val verifyCallback: SafetyVerifyManager.ISafetyVerifyListener
) : SafetyVerifyManager.VerifyOtherCallback {
    companion object {
        // Hook set by the hotfix runtime to redirect calls into a patch.
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun onSuccess() {
        val redirector: RuntimeDirector? = m__m
        if (redirector != null && redirector.isRedirect(0)) {
            redirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        verifyCallback.onSucess()
        // The phone verify screen is closed only after the listener has been told of success.
        ReplaceableUIManager.closeUserInterface("Login.ModifyRealNamePhoneVerify")
    }

    override fun onTicketInvalid(message: String?) {
        val redirector: RuntimeDirector? = m__m
        if (redirector != null && redirector.isRedirect(1)) {
            redirector.invocationDispatch(1, this, message)
            return
        }
        // A null or empty message is dropped, so the listener hears of an invalid ticket only with
        // text to show.
        if (!message.isNullOrEmpty()) {
            verifyCallback.onVerifyOtherInvalid(message)
        }
    }
}
