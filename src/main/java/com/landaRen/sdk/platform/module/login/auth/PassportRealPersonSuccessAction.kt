package com.landaRen.sdk.platform.module.login.auth

import com.landaren.combo.plugin.ui.ReplaceableUIManager

/**
 * On real-person verification success, closes the view the auth login started from.
 */
class PassportRealPersonSuccessAction(private val sourceViewID: String) : () -> Unit {

    override fun invoke() {
        ReplaceableUIManager.closeUserInterface(sourceViewID)
    }
}
