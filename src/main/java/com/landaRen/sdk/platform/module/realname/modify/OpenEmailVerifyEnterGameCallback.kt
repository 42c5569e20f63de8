package com.landaRen.sdk.platform.module.realname.modify

import com.landaren.combo.plugin.ui.ReplaceableUIManager

internal class OpenEmailVerifyEnterGameCallback(
    private val verifyCallback: SafetyVerifyManager.ISafetyVerifyListener
) : ModifyRealNameService.VerifyCallback {


    /**
     * The listener hears of success before the email verify screen closes, so it still runs while
     * that screen is shown.
     */
    override fun onSuccess() {
        verifyCallback.onSucess()
        ReplaceableUIManager.closeUserInterface("Login.ModifyRealNameEmailVerify")
    }

    override fun onFailed() {
    }

    /**
     * An expired ticket also closes the screen, because the code just entered can no longer be
     * used.
     */
    override fun onTicketExpired() {
        verifyCallback.onTicketExpired()
        ReplaceableUIManager.closeUserInterface("Login.ModifyRealNameEmailVerify")
    }
}
