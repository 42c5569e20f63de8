package com.landaren.platform.account.sdk.login.auth

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.callback.IActionTicketCallback
import com.landaren.platform.account.sdk.constant.LogoutType
import com.landaren.platform.account.sdk.entity.AuthTicketEntity
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper

/**
 * 处理创建授权票据请求的结果，登录态失效时执行登出
 */
internal class AuthTicketCallbackHandler(
        val actionCallback: IActionTicketCallback?,
) : (CommonResponse<AuthTicketEntity>) -> Unit {

    override fun invoke(response: CommonResponse<AuthTicketEntity>) {
        if (response.isSuccess) {
            // A missing ticket on success still reports success, with an empty string rather than
            // null.
            val ticket = response.data?.ticket ?: ""
            actionCallback?.onSuccess(ticket)

        } else {
            // On an invalid token the session is ended first, then the caller hears the failure; a
            // custom logout handler replaces the built-in logout entirely.
            if (response.isTokenInvalid) {
                if (PorteCustomUIHelper.logoutHandler != null) {
                    PorteCustomUIHelper.logoutHandler?.invoke(
                            LogoutType.TOKEN,
                            PorteAccountManager.getLoggedAccount()
                    )
                } else {
                    LoginManager.logout(LogoutType.TOKEN, PorteAccountManager.getLoggedAccount(), null)
                }
                actionCallback?.onFailed(
                        response.retCode ?: -100, response.message ?: "登录态失效，请重新登录"
                )
            } else {
                // Any other failure keeps the server's code and message and falls back to a
                // generic network error only when they are absent.
                actionCallback?.onFailed(
                        response.retCode ?: -20010, response.message ?: "网络异常，请检查网络环境后再试"
                )
            }
        }
    }
}
