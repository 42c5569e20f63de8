package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.entity.GetTokenByOldTokenEntity
import com.landaren.platform.account.sdk.network.CommonResponse

/**
 * 本地Stoken换token登录的请求结果处理
 */
internal class LoginBySTokenResponseHandler(
    private val stuid: String?,
    private val loginType: Int?,
    private val accountType: Int?,
    private val callback: ILoginCallback?
) : (CommonResponse<GetTokenByOldTokenEntity>) -> Unit {

    /**
     * Exchanges a stored SToken for a login. On success the stored account is cleared before the
     * post-login step saves the fresh data. A null login type clears under the unknown type.
     */
    override fun invoke(response: CommonResponse<GetTokenByOldTokenEntity>) {
        if (response.isSuccess) {
            PorteAccountManager.clearAccount(stuid, loginType ?: LoginType.UN_KNOWN.type, true)
            LoginManager.afterSTokenLogin(loginType, accountType, response.data, callback)
        } else if (response.isTokenInvalid) {
            // SToken 已失效，需要清除本地账号并且重新登陆
            PorteAccountManager.clearAccount(stuid, loginType ?: LoginType.UN_KNOWN.type, true)
            // A null code falls back to -100 here, and to -20010 for other failures, so callers
            // can tell an invalid token from a generic failure.
            callback?.onFailed(response.retCode ?: -100, response.message ?: "登录态失效，请重新登录")
        } else {
            callback?.onFailed(
                response.retCode ?: -20010,
                response.message ?: "网络异常，请检查网络环境后再试"
            )
        }
    }
}
