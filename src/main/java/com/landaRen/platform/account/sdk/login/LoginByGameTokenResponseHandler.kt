package com.landaren.platform.account.sdk.login

import android.app.Activity
import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.entity.GetTokenByOldTokenEntity
import com.landaren.platform.account.sdk.network.CommonResponse

/**
 * Handles the reply to exchanging a game token for a session token.
 */
internal class LoginByGameTokenResponseHandler(
    private val activity: Activity?,
    private val accountId: Int,
    private val loginType: Int?,
    private val accountType: Int?,
    private val nickName: String?,
    private val callback: ILoginCallback?
) : Function1<CommonResponse<GetTokenByOldTokenEntity>, Unit> {

    override fun invoke(it: CommonResponse<GetTokenByOldTokenEntity>) {
        if (it.isSuccess()) {
            LoginManager.afterGameTokenLogin(
                activity,
                accountId.toString(),
                loginType,
                accountType,
                nickName,
                it.data,
                callback
            )
        } else if (it.isTokenInvalid()) {
            // An invalid token clears the stored account, using the unknown login type when none
            // was supplied.
            PorteAccountManager.clearAccount(
                accountId.toString(),
                loginType ?: LoginType.UN_KNOWN.type,
                true
            )
            // Defaults to -100 when the server gives no retCode.
            callback?.onFailed(it.retCode ?: -100,
                it.message ?: "登录态失效，请重新登录")
        } else {
            // Any other failure defaults to -20010 and the generic network message.
            callback?.onFailed(
                it.retCode ?: -20010,
                it.message ?: "网络异常，请检查网络环境后再试"
            )
        }
    }
}
