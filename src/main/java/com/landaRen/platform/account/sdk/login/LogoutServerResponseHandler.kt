package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.callback.ILogoutCallback
import com.landaren.platform.account.sdk.network.CommonResponse

/**
 * 服务端销毁登录态验证 API 结果信息
 *
 * @property deleteAccount 成功后是否删除本地账号
 * @property mid 被删的账号 mid
 * @property loginType 被删的账号类型
 * @property callback 登出回调
 */
internal class LogoutServerResponseHandler(
    private val deleteAccount: Boolean,
    private val mid: String?,
    private val loginType: Int,
    private val callback: ILogoutCallback?
) : (CommonResponse<*>) -> Unit {

    override fun invoke(response: CommonResponse<*>) {
        if (response.isSuccess) {
            // The local account is cleared only after the server confirms and only when deletion
            // was requested. A failed logout leaves it in place.
            if (deleteAccount) {
                PorteAccountManager.clearAccount(mid, loginType, true)
            }
            callback?.onSuccess()
        } else {
            // Token-invalid failures fall back to -100 with a relogin message; other failures fall
            // back to -20010.
            if (response.isTokenInvalid) {
                callback?.onFailed(
                    response.retCode ?: -100,
                    response.message ?: "登录态失效，请重新登录"
                )
            } else {
                callback?.onFailed(
                    response.retCode ?: -20010,
                    response.message ?: "网络异常，请检查网络环境后再试"
                )
            }
        }
    }
}
