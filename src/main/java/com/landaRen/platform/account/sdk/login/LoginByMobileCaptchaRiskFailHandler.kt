package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.entity.LoginEntity
import com.landaren.platform.account.sdk.report.PorteReportUtils

/**
 * The risk check failed: the login fails with its code and message.
 */
internal class LoginByMobileCaptchaRiskFailHandler(private val callback: ILoginCallback?) : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        callback?.onFailed(code, msg)
        PorteReportUtils.reportLoginFinishFailed(LoginType.SMS_LOGIN.type)
    }
}
