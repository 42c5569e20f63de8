package com.landaRen.sdk.platform.module.realname.modify

import com.landaren.combo.plugin.ui.ReplaceableUIManager

internal class OpenEmailVerifyOtherWayCallback(
    private val verifyCallback: SafetyVerifyManager.ISafetyVerifyListener
) : SafetyVerifyManager.VerifyOtherCallback {

    /**
     * Success here also closes the email verify screen, the same as after verifying by email.
     */
    override fun onSuccess() {
        verifyCallback.onSucess()
        ReplaceableUIManager.closeUserInterface("Login.ModifyRealNameEmailVerify")
    }

    /**
     * A null or empty message is dropped, so the listener only hears of invalid tickets that come
     * with text to show.
     */
    override fun onTicketInvalid(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            verifyCallback.onVerifyOtherInvalid(msg)
        }
    }
}
