package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.PorteTokenManager
import com.landaren.platform.account.sdk.callback.IRefreshTokenCallback
import com.landaren.platform.account.sdk.constant.LogoutType
import com.landaren.platform.account.sdk.entity.GetLTokenEntity
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import retrofit2.Response

/**
 * V1 ltoken exchange reads the raw Retrofit response so the set-cookie header can be saved with
 * the token.
 */
internal class LTokenBySTokenV1ResponseHandler constructor(
    private val callback: IRefreshTokenCallback?
) : Function1<Response<CommonResponse<GetLTokenEntity>>, Unit> {

    override fun invoke(it: Response<CommonResponse<GetLTokenEntity>>) {
        if (it.body()?.isSuccess() == true) { // 正常返回
            val ltoken = it.body()?.data?.lToken
            if (ltoken?.isNotEmpty() == true) {
                // The cookie header may be null; that null is passed on unchanged to saveLTokenV1.
                PorteTokenManager.saveLTokenV1(ltoken, it.headers()["set-cookie"])
                callback?.onSuccess(ltoken)
            } else {
                PorteLogUtils.reportWarning("refresh ltoken response data err!")
                callback?.onFailed(
                    -20018,
                    "网络异常，请检查网络环境后再试"
                )
            }
        } else { // 服务器错误
            // Token expiry triggers logout before the caller's onFailed, which then gets the
            // server code or -100.
            if (it.body()?.isTokenInvalid() == true) {
                if (PorteCustomUIHelper.logoutHandler != null) {
                    PorteCustomUIHelper.logoutHandler?.invoke(
                        LogoutType.TOKEN,
                        PorteAccountManager.getLoggedAccount()
                    )
                } else {
                    LoginManager.logout(LogoutType.TOKEN, PorteAccountManager.getLoggedAccount(), null)
                }
                callback?.onFailed(
                    it.body()?.retCode ?: -100,
                    it.body()?.message ?: "登录态失效，请重新登录"
                )
            } else {
                // With no body, the HTTP status code becomes the error code, e.g. a 502 reaches
                // the caller as 502.
                callback?.onFailed(
                    it.body()?.retCode ?: it.code(),
                    it.body()?.message ?: "网络异常，请检查网络环境后再试"
                )
            }
        }
    }

}
