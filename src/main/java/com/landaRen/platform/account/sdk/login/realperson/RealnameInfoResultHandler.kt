package com.landaren.platform.account.sdk.login.realperson

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.constant.LogoutType
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper

/**
 * Handles the real-name info response: success passes data through, an invalid token logs out
 * first, anything else reports a failure with fallback codes.
 */
internal class RealnameInfoResultHandler(
    private val callback: IGetRealnameInfoCallback?
) : Function1<CommonResponse<RealnameInfoEntity>, Unit> {

    override fun invoke(resp: CommonResponse<RealnameInfoEntity>) {
        if (resp.isSuccess) {
            callback?.onSuccess(resp.data)
        } else if (resp.isTokenInvalid) {
            // A custom logout handler replaces the built-in logout; LoginManager.logout runs only
            // when no handler is set.
            PorteCustomUIHelper.logoutHandler?.invoke(
                LogoutType.TOKEN,
                PorteAccountManager.getLoggedAccount()
            ) ?: LoginManager.logout(LogoutType.TOKEN, PorteAccountManager.getLoggedAccount(), null)
            // Logout runs before onFailed, so the callback sees the account already logged out.
            callback?.onFailed(resp.retCode ?: -100, resp.message ?: "登录态失效，请重新登录")
        } else {
            callback?.onFailed(resp.retCode ?: -20010, resp.message ?: "网络异常，请检查网络环境后再试")
        }
    }
}
