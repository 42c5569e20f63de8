package com.landaRen.sdk.platform.module.realname.modify

import com.landaren.combo.plugin.ui.ReplaceableUIManager

internal class OpenPhoneVerifyEnterGameCallback(
    private val verifyCallback: SafetyVerifyManager.ISafetyVerifyListener
) : ModifyRealNameService.VerifyCallback {

    /**
     * The listener is told before the phone verify screen closes, mirroring the email flow.
     */
    override fun onSuccess() {
        verifyCallback.onSucess()
        ReplaceableUIManager.closeUserInterface("Login.ModifyRealNamePhoneVerify")
    }

    override fun onFailed() {
    }

    /**
     * An expired ticket ends phone verification and closes its screen.
     */
    override fun onTicketExpired() {
        verifyCallback.onTicketExpired()
        ReplaceableUIManager.closeUserInterface("Login.ModifyRealNamePhoneVerify")
    }
}
