/*
 * Bridges the captcha result back into password login, holding the activity and credentials so
 * that a retry can reuse them.
 */
package com.landaren.platform.account.sdk.login

import android.app.Activity
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.jiyan.JiyanUtils
import com.landaren.platform.account.sdk.report.PorteReportUtils

/**
 * The captcha the password login asked for: a pass sends the login again with the new aigis.
 */
internal class LoginByPasswordGeeVerifyCallback(
    private val activity: Activity,
    private val username: String?,
    private val password: String?,
    private val callback: ILoginCallback?
) : JiyanUtils.GeeVerifyCallback {

    override fun onSuccess(aigis: String) {
        // Null credentials are sent as empty strings rather than aborting.
        LoginManager.loginByPassword(activity, aigis, username ?: "", password ?: "", callback)
    }

    override fun onFailed(code: Int, msg: String) {
        // The failure reaches the caller before the finish-failed report for password login.
        callback?.onFailed(code, msg)
        PorteReportUtils.reportLoginFinishFailed(LoginType.PWD_LOGIN.type)
    }

    override fun onCancel() {
        // Cancel has no code of its own, so a fixed -20082 is passed.
        callback?.onCancel(-20082)
    }
}
