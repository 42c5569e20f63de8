package com.landaren.platform.account.sdk.login

import android.app.Activity
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.entity.LoginEntity
import com.landaren.platform.account.sdk.jiyan.JiyanUtils
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.report.PorteReportUtils
import com.landaren.platform.account.sdk.risk.web.UnLockWebHelper
import retrofit2.Response

/**
 * 用户名密码登录请求的响应结果处理
 */
internal class LoginByPasswordResponseHandler(
    private val activity: Activity,
    private val username: String?,
    private val callback: ILoginCallback?,
    private val password: String?
) : (Response<CommonResponse<LoginEntity>>) -> Unit {

    /**
     * Handles a password-login response in a fixed order: captcha check, then risk control, then
     * account lock, and only then success or failure. Each earlier step that takes over the flow
     * returns, so the callback is never told twice.
     */
    override fun invoke(response: Response<CommonResponse<LoginEntity>>) {
        val body = response.body()
        if (body?.isNeedAigis() == true) {
            // 密码登录需要极验
            val aigis = response.headers().get("x-rpc-aigis")
            // The captcha callback keeps the username and password so the login can be sent again
            // once verification passes.
            JiyanUtils.loginGeeTest(
                activity, aigis,
                LoginByPasswordGeeVerifyCallback(activity, username, password, callback)
            )
            return
        }
        // 检查是否需要执行风控页面行为，如果不需要，直接检查账号是否被锁定
        if (LoginManager.processRisk(
                activity, LoginType.PWD_LOGIN.type, username ?: "", response,
                LoginByPasswordRiskRetryHandler(activity, callback, username),
                LoginByPasswordRiskFailHandler(callback),
                LoginByPasswordRiskErrorHandler(callback)
            )
        ) {
            return
        }
        // Account-lock handling runs only after risk control has declined the response; if it
        // takes over, the login is not treated as a success.
        if (UnLockWebHelper.dealAccountLock(
                activity, response, username ?: "",
                LoginByPasswordAccountLockFailedHandler(callback, response),
                LoginByPasswordAccountLockCancelHandler(callback)
            )
        ) {
            // 优先检查是否需要进行锁号解除，如果需要就不执行登录成功处理
            return
        }
        // A null body counts as failure. The failure path falls back to the HTTP status code and a
        // generic network message.
        if (response.body()?.isSuccess == true) {
            LoginManager.afterLogin(
                activity, LoginType.PWD_LOGIN, response.body()?.data,
                callback, username
            )
        } else {
            // 用户名密码登录失败
            callback?.onFailed(
                response.body()?.retCode ?: response.code(),
                response.body()?.message ?: "网络异常，请检查网络环境后再试"
            )
            PorteReportUtils.reportLoginFinishFailed(LoginType.PWD_LOGIN.type)
        }
    }
}
