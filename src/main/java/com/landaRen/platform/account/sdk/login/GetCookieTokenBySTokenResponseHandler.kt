package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.PorteTokenManager
import com.landaren.platform.account.sdk.callback.IRefreshTokenCallback
import com.landaren.platform.account.sdk.constant.LogoutType
import com.landaren.platform.account.sdk.entity.TokenExchangeEntity
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.utils.PorteLogUtils

/**
 * 通过stoken获取cookie token接口的响应处理
 *
 * [callback] 刷新token的对外callback
 *
 * @see LoginManager.getCookieTokenBySToken
 */
internal class GetCookieTokenBySTokenResponseHandler(
    private val callback: IRefreshTokenCallback?
) : (CommonResponse<TokenExchangeEntity>) -> Unit {

    /**
     * Order matters: the cookie token is saved before onSuccess, so the caller reads a stored
     * token.
     */
    override fun invoke(result: CommonResponse<TokenExchangeEntity>) {
        if (result.isSuccess()) {
            val cookieStr = result.data?.tokenEntity?.tokenStr
            // With no expire time, the default is 3600 × 24 × 2 = 172800, i.e. two days counted in
            // seconds.
            val tokenExpireTime = result.data?.expireTime ?: (3600L * 24 * 2)
            // A success reply with a null or empty token is treated as a failure with code -20018.
            if (!cookieStr.isNullOrEmpty()) {
                //保存返回的cookie token
                PorteTokenManager.saveCookieToken(cookieStr, tokenExpireTime)
                //回调
                callback?.onSuccess(cookieStr)
            } else {
                PorteLogUtils.reportWarning("refresh cookie token V2 response data err!")
                callback?.onFailed(-20018, "网络异常，请检查网络环境后再试")
            }
        } else if (result.isTokenInvalid()) { //token失效处理
            // A logout handler set by the host replaces the SDK logout; the failure callback
            // follows either way.
            if (PorteCustomUIHelper.logoutHandler != null) {
                PorteCustomUIHelper.logoutHandler?.invoke(
                    LogoutType.TOKEN,
                    PorteAccountManager.getLoggedAccount()
                )
            } else {
                LoginManager.logout(LogoutType.TOKEN, PorteAccountManager.getLoggedAccount(), null)
            }
            callback?.onFailed(
                result.retCode ?: -100,
                result.message ?: "登录态失效，请重新登录"
            )
        } else {
            // Other server errors fall back to -20010 and the network text when code or message is
            // missing.
            callback?.onFailed(
                result.retCode ?: -20010,
                result.message ?: "网络异常，请检查网络环境后再试"
            )
        }
    }
}
