package com.landaRen.sdk.platform.module.login.auth

import com.landaRen.sdk.platform.module.login.LoginManager

/**
 * On real-person verification failure, shows the login UI again for the source view.
 */
class PassportRealPersonFailAction(private val sourceViewID: String) : () -> Unit {

    override fun invoke() {
        LoginManager.getInstance().reShowLoginUI(sourceViewID)
    }
}
