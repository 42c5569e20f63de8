package com.torvinor.module.platform

import com.torvinor.framework.view.EnsureTwoBtnDialog

class LogoutConfirmAction(
    private val dialog: EnsureTwoBtnDialog,
    private val handler: PlatformHandler,
    private val temp: PlatformTemp
) : () -> Unit {
    /**
     * Clears the handler's dialog reference, then lets temp carry out the logout.
     */
    override fun invoke() {
        dialog.dismiss()
        handler.logoutDialog = null
        temp.logout()
    }
}
