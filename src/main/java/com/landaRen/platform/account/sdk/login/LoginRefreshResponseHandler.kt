package com.landaren.platform.account.sdk.login

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.entity.VerifyUserInfoEntity
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * 刷新请求结果的处理
 */
internal class LoginRefreshResponseHandler(private val callback: ILoginCallback?) :
    (CommonResponse<VerifyUserInfoEntity>) -> Unit {

    /**
     * Refreshes the current account's user info. The result is applied only when the returned mid
     * matches the logged-in account's mid.
     */
    override fun invoke(response: CommonResponse<VerifyUserInfoEntity>) {
        if (response.isSuccess) {
            val mid = response.data?.userInfoEntity?.mid
            val currentAccount = PorteAccountManager.getLoggedAccount()
            val currentMid = currentAccount?.mid

            // 返回的 mid 必须与当前登录账号的 mid 一致
            if (currentAccount == null || mid.isNullOrEmpty() || currentMid.isNullOrEmpty() || mid != currentMid) {
                // A mismatched, empty or missing mid, or no logged-in account, raises an alarm and
                // fails with -20003 and an empty message; nothing is saved.
                PorteH5logUtils.alarm(
                    "porte",
                    "login_refresh",
                    -1,
                    "internal error, mid[$mid]-[$currentMid]"
                )
                callback?.onFailed(-20003, "")
                return
            }

            // Only the real-person flag and user info are updated; the two middle arguments are
            // passed as null.
            currentAccount.update(
                response.data?.needRealPerson,
                null,
                null,
                response.data?.userInfoEntity
            )
            // The account is saved before onSuccess, so the callback sees the persisted state.
            PorteAccountManager.saveAccount(currentAccount)
            callback?.onSuccess(currentAccount)
        } else {
            callback?.onFailed(
                response.retCode ?: -20010,
                response.message ?: "网络异常，请检查网络环境后再试"
            )
        }
    }

}
