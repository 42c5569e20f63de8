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
 * Takes an already-parsed body, so unlike the V1 handlers there are no headers and no HTTP status
 * to fall back on.
 */
internal class LTokenBySTokenResponseHandler constructor(
    private val callback: IRefreshTokenCallback?
) : Function1<CommonResponse<TokenExchangeEntity>, Unit> {

    override fun invoke(it: CommonResponse<TokenExchangeEntity>) {
        if (it.isSuccess()) { // 正常返回
            val lToken = it.data?.tokenEntity?.tokenStr
            // 未返回有效期时默认一年（秒）
            val expireTime = it.data?.expireTime ?: 31536000L
            // An empty token with success is still a failure, so saveLToken never receives an
            // empty string.
            if (lToken?.isNotEmpty() == true) {

                PorteTokenManager.saveLToken(lToken, expireTime)
                callback?.onSuccess(lToken)
            } else {

                PorteLogUtils.reportWarning("refresh ltoken V2 response data err!")
                callback?.onFailed(
                    -20018,
                    "网络异常，请检查网络环境后再试"
                )
            }
        } else { // 服务器错误
            // Logout goes through the custom handler when one is set, else LoginManager; the
            // callback is told either way.
            if (it.isTokenInvalid()) {
                if (PorteCustomUIHelper.logoutHandler != null) {
                    PorteCustomUIHelper.logoutHandler?.invoke(
                        LogoutType.TOKEN,
                        PorteAccountManager.getLoggedAccount()
                    )
                } else {
                    LoginManager.logout(LogoutType.TOKEN, PorteAccountManager.getLoggedAccount(), null)
                }
                callback?.onFailed(
                    it.retCode ?: -100,
                    it.message ?: "登录态失效，请重新登录"
                )
            } else {
                callback?.onFailed(
                    it.retCode ?: -20010,
                    it.message ?: "网络异常，请检查网络环境后再试"
                )
            }
        }
    }

}
