package com.landaren.platform.account.sdk.login

import android.app.Activity
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.constant.OneKeyLoginErrCode
import com.landaren.platform.account.sdk.entity.LoginEntity
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.network.NetworkProgress
import com.landaren.platform.account.sdk.report.PorteReportUtils
import com.landaren.platform.account.sdk.risk.web.UnLockWebHelper
import retrofit2.Response

/**
 * Handles a one-key login HTTP response by trying success, then risk verification, then account
 * unlock, and only then reporting failure.
 */
internal class LoginByFlashResponseHandler(
    private val activity: Activity,
    private val callback: ILoginCallback? = null
) : Function1<Response<CommonResponse<LoginEntity>>, Unit> {

    override fun invoke(it: Response<CommonResponse<LoginEntity>>) {
        // The progress indicator is stopped before any branch so it never stays up on early
        // returns.
        NetworkProgress.listener?.onNetworkStop()
        if (it.body()?.isSuccess() == true) {
            LoginManager.afterLogin(activity, LoginType.ONEKEY_LOGIN, it.body()?.data, callback)
            return
        }

        // processRisk returning true means it took over the flow and one of the risk handlers will
        // finish it.
        if (
            LoginManager.processRisk(
                activity = activity,
                loginType = LoginType.ONEKEY_LOGIN.type,
                account = "",
                response = it,
                riskLogined = LoginByFlashRiskLoginHandler(activity, callback),
                riskCanceled = LoginByFlashRiskCancelHandler(callback),
                riskFailed = LoginByFlashRiskFailHandler(callback)
            )
        ) {
            return
        }


        // No mobile number is known for one-key login, so an empty string is passed here and for
        // the risk account.
        if (UnLockWebHelper.dealAccountLock(
                context = activity,
                response = it,
                mobile = "",
                reLogin = LoginByFlashFailedHandler(
                    callback,
                    it
                ),
                failCallback = LoginByFlashCancelHandler(callback)
            )
        ) {
            return
        }

        // Falls back to the HTTP status code when the body is missing or carries no retCode.
        callback?.onFailed(
            it.body()?.retCode ?: it.code(), it.body()?.message
                ?: "网络异常，请检查网络环境后再试"
        )
        // The report text can read "null null" when the body is absent.
        PorteReportUtils.reportOneKeyLoginError(
            OneKeyLoginErrCode.PASSPORT.code,
            "${it.body()?.retCode} ${it.body()?.message}"
        )
    }
}
