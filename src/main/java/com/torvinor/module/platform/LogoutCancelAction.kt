package com.torvinor.module.platform

import com.torvinor.framework.view.EnsureTwoBtnDialog

/**
 * Clears the handler's dialog reference before reporting -105, so a later logout can open a new
 * dialog.
 */
class LogoutCancelAction(private val dialog: EnsureTwoBtnDialog, private val handler: PlatformHandler) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        handler.logoutDialog = null
        CallbackManager.getInstance().callLogoutResult(-105, "user logout cancel in combo")
    }
}
