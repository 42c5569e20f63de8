package com.landaren.platform.account.sdk.login.tap

import android.app.Activity
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.entity.LoginEntity
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.login.tap.web.TapLoginReport
import com.landaren.platform.account.sdk.network.CommonResponse
import retrofit2.Response

/**
 * Handles the server reply to the TapTap third-party login verify call, routing success, risk
 * checks, phone binding and plain failure.
 */
internal class TapVerifyResponseHandler(
    private val callback: ILoginCallback,
    private val activity: Activity,
    private val accessToken: String
) : (Response<CommonResponse<LoginEntity>>) -> Unit {
    override fun invoke(it: Response<CommonResponse<LoginEntity>>) {
        // A null body counts as failure, so an HTTP error falls through to the risk and failure
        // branches below.
        if (it.body()?.isSuccess() == true) {
            val data = it.body()?.data
            // A success code without data is reported as a network failure rather than passed on
            // to afterLogin.
            if (data == null) {
                callback.onFailed(-22005, "网络异常，请检查网络环境后再试")
                return
            }
            LoginManager.afterLogin(
                activity,
                LoginType.TAP_LOGIN,
                data,
                callback,
                nickName = PorteTapLoginManager.getNickName(data.userInfoEntity?.linkEntities)
            )
        } else {
            // Risk handling runs first; when processRisk returns true it owns the callback and
            // nothing else may report a result.
            if (LoginManager.processRisk(
                    activity,
                    LoginType.TAP_LOGIN.type,
                    "",
                    it,
                    TapVerifyLoginHandler(
                        activity,
                        callback
                    ),
                    RiskTypeHandler(callback),
                    RiskErrorHandler(callback)
                )
            ) {
                return
            }
            // An unbound TapTap account is not a failure: binding is started with the same access
            // token and callback.
            if (it.body()?.retCode == PorteTapLoginManager.TAP_NOT_BIND_CODE) {
                PorteTapLoginManager.bindPhone(activity, accessToken, callback)
                return
            }
            TapLoginReport.reportTapLoginFailed()
            // Prefers the server retcode and message, falling back to the HTTP status code when
            // the body is missing.
            callback.onFailed(it.body()?.retCode ?: it.code(), it.body()?.message ?: "网络异常，请检查网络环境后再试")
        }
    }
}
