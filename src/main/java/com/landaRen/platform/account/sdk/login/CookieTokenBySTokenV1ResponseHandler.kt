package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.PorteTokenManager
import com.landaren.platform.account.sdk.callback.IRefreshTokenCallback
import com.landaren.platform.account.sdk.constant.LogoutType
import com.landaren.platform.account.sdk.entity.GetCookieTokenEntity
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import retrofit2.Response

/**
 * Handles a parsed HTTP reply for the V1 cookie token exchange; a null body is treated like a
 * server error, not a network error.
 */
internal class CookieTokenBySTokenV1ResponseHandler constructor(
    private val callback: IRefreshTokenCallback?
) : Function1<Response<CommonResponse<GetCookieTokenEntity>>, Unit> {

    override fun invoke(it: Response<CommonResponse<GetCookieTokenEntity>>) {
        if (it.body()?.isSuccess() == true) { // 正常返回
            val cookieToken = it.body()?.data?.cookieToken
            // A success flag with a null or empty token is not trusted; it is reported as -20018
            // so nothing empty is ever saved.
            if (cookieToken?.isNotEmpty() == true) {
                // The set-cookie header is stored with the token, so it must be read before the
                // callback hands control away.
                PorteTokenManager.saveCookieTokenV1(cookieToken, it.headers()["set-cookie"])
                callback?.onSuccess(cookieToken)
            } else {
                PorteLogUtils.reportWarning("refresh cookie token response data err!")
                callback?.onFailed(
                    -20018,
                    "网络异常，请检查网络环境后再试"
                )
            }
        } else { // 服务器错误
            // Only an invalid-token reply logs the user out; a custom logoutHandler replaces the
            // built-in logout rather than running alongside it.
            if (it.body()?.isTokenInvalid() == true) {
                if (PorteCustomUIHelper.logoutHandler != null) {
                    PorteCustomUIHelper.logoutHandler?.invoke(
                        LogoutType.TOKEN,
                        PorteAccountManager.getLoggedAccount()
                    )
                } else {
                    LoginManager.logout(LogoutType.TOKEN, PorteAccountManager.getLoggedAccount(), null)
                }
                // The failure callback fires after logout starts, so callers observe the
                // logged-out state; -100 applies only when the body gives no code.
                callback?.onFailed(
                    it.body()?.retCode ?: -100,
                    it.body()?.message ?: "登录态失效，请重新登录"
                )
            } else {
                // A null body falls back to -20010 here, while the V1 ltoken handler falls back to
                // the HTTP status code.
                callback?.onFailed(
                    it.body()?.retCode ?: -20010,
                    it.body()?.message ?: "网络异常，请检查网络环境后再试"
                )
            }
        }
    }

}
