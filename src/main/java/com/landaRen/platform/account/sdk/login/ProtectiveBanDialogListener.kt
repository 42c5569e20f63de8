package com.landaren.platform.account.sdk.login

import android.app.Activity
import com.landaren.platform.account.sdk.callback.ILoginFindPasswordCallback
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.ui.IPorteDialogEventListener
import com.landaren.platform.account.sdk.webview.PorteWebViewHelper

/**
 * The protective-ban dialog of a login: the positive button opens the reset-password page, after
 * which the login ends failed (the user logs in again with the new password); the negative
 * button cancels the login.
 *
 * @see LoginManager.processRisk
 */
internal class ProtectiveBanDialogListener(
    private val riskCanceled: ((Int) -> Unit)?,
    private val activity: Activity,
    private val account: String,
    private val riskFailed: (Int, String) -> Unit
) : IPorteDialogEventListener {

    override fun onPositiveButtonClick() {
        PorteWebViewHelper.openFindPasswordWeb(activity, object : ILoginFindPasswordCallback {
            override fun onSuccess(userName: String) {
                riskFailed(CommonResponse.RET_PROTECT_BAN, "")
            }

            override fun onClosed() {
                riskCanceled?.invoke(-20082)
            }
        })
    }

    override fun onNegativeButtonClick() {
        riskCanceled?.invoke(-20082)
    }
}
