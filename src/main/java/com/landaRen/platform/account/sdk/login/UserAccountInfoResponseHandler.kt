package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.callback.ICommonCallback
import com.landaren.platform.account.sdk.entity.VerifyUserInfoEntity
import com.landaren.platform.account.sdk.network.CommonResponse

/**
 * 根据 cookie token / ltoken 获取用户信息的结果: the user info is written into the stored account
 * with the same mid, if there is one.
 *
 * @see LoginManager.getUserAccountInfoByCookieToken
 * @see LoginManager.getUserAccountInfoByLToken
 */
internal class UserAccountInfoResponseHandler(
    private val callback: ICommonCallback?
) : (CommonResponse<VerifyUserInfoEntity>) -> Unit {
    override fun invoke(response: CommonResponse<VerifyUserInfoEntity>) {
        if (!response.isSuccess()) {
            callback?.onFailed(
                response.retCode ?: -20010,
                response.message ?: "网络异常，请检查网络环境后再试"
            )
            return
        }
        val userInfo = response.data?.userInfoEntity
        val account = PorteAccountManager.getCurrentAccount()
        if (account != null && userInfo?.mid != null && account.mid == userInfo.mid) {
            account.update(response.data?.needRealPerson, null, null, userInfo)
            PorteAccountManager.saveAccount(account)
        }
        callback?.onSuccess()
    }
}
