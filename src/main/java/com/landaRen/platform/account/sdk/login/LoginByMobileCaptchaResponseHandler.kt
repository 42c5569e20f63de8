package com.landaren.platform.account.sdk.login

import android.app.Activity
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.entity.LoginEntity
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.report.PorteReportUtils
import com.landaren.platform.account.sdk.risk.web.UnLockWebHelper
import retrofit2.Response

/**
 * Handles the SMS-captcha login response in order: success, risk check, account unlock, then
 * failure.
 */
internal class LoginByMobileCaptchaResponseHandler(
    private val activity: Activity,
    private val callback: ILoginCallback?,
    private val mobile: String
) : Function1<Response<CommonResponse<LoginEntity>>, Unit> {

    /**
     * Each handled stage returns early, so the failure callback and report fire only once and only
     * when nothing took over.
     */
    override fun invoke(it: Response<CommonResponse<LoginEntity>>) {
        if (it.body()?.isSuccess() == true) {
            LoginManager.afterLogin(activity, LoginType.SMS_LOGIN, it.body()?.data, callback)
            return
        }

        // The mobile number is passed on so risk verification can target the same account.
        if (
            LoginManager.processRisk(
                activity = activity,
                loginType = LoginType.SMS_LOGIN.type,
                account = mobile,
                response = it,
                riskLogined = LoginByMobileCaptchaRiskLoginHandler(activity, callback),
                riskCanceled = LoginByMobileCaptchaRiskCancelHandler(callback),
                riskFailed = LoginByMobileCaptchaRiskFailHandler(callback)
            )
        ) {
            return
        }

        // Unlock reuses the response so a later reLogin failure can show its server message.
        if (
            UnLockWebHelper.dealAccountLock(
                context = activity,
                response = it,
                mobile = mobile,
                reLogin = LoginByMobileCaptchaAccountLockFailedHandler(
                    callback,
                    it
                ),
                failCallback = LoginByMobileCaptchaAccountLockCancelHandler(
                    callback
                )
            )
        ) {
            return
        }

        // Uses the HTTP status code when the body gives no retCode.
        callback?.onFailed(
            it.body()?.retCode ?: it.code(),
            it.body()?.message ?: "网络异常，请检查网络环境后再试"
        )
        // The finish-failed report is sent only on this fall-through path, not when risk or unlock
        // handlers take over.
        PorteReportUtils.reportLoginFinishFailed(LoginType.SMS_LOGIN.type)
    }
}
