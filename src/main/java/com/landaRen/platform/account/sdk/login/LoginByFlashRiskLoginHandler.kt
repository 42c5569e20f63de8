package com.landaren.platform.account.sdk.login

import android.app.Activity
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.entity.LoginEntity
import com.landaren.platform.account.sdk.report.PorteReportUtils

/**
 * The risk check passed: the login goes on with the entity the check returned.
 */
internal class LoginByFlashRiskLoginHandler(private val activity: Activity?, private val callback: ILoginCallback?) : (LoginEntity) -> Unit {
    override fun invoke(entity: LoginEntity) {
        activity?.let { LoginManager.afterLogin(it, LoginType.ONEKEY_LOGIN, entity, callback) } ?: callback?.onFailed(-20003, "")
    }
}
