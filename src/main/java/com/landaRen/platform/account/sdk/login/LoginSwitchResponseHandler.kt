package com.landaren.platform.account.sdk.login

import android.app.Activity
import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.PorteTokenManager
import com.landaren.platform.account.sdk.bean.Account
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.db.AccountDao
import com.landaren.platform.account.sdk.entity.LoginVerifyEntity
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * 切换用户 flash 登录 verify 接口回调
 *
 * @property account Account
 * @property activity Activity?
 * @property callback ILoginCallback?
 */
internal class LoginSwitchResponseHandler(
    private val account: Account,
    private val activity: Activity?,
    private val callback: ILoginCallback?
) : (CommonResponse<LoginVerifyEntity?>) -> Unit {
    override fun invoke(it: CommonResponse<LoginVerifyEntity?>) {
        if (it.isSuccess) {
            // A success without user info is not treated as a login; the switch is routed to the
            // Mys account check with retry and cancel handlers instead.
            if (it.data?.userInfoEntity == null) {
                LoginManager.checkSwitchAccountMys(
                    account,
                    LoginSwitchSaveAccountAction(account, callback),
                    LoginSwitchFailedAction(callback)
                )
                return
            }

            account.update(
                needRealPerson = it.data!!.needRealPerson,
                tokenEntity = it.data!!.newToken,
                userInfoEntity = it.data!!.userInfoEntity
            )

            val realNameInfo = it.data!!.realNameInfoEntity

            // When real-name verification is required, the account is made current without
            // finishing the switch, and the flow returns before the Mys check.
            if (realNameInfo != null && realNameInfo.required == true) {
                PorteAccountManager.setCurrentAccount(account, false)

                // With the real-name UI disabled, the caller gets a failure code per action type:
                // add maps to -20023, update to -20024, anything else to -20000. The action ticket
                // is passed as the message.
                if (PorteCustomUIHelper.isLoginRealNameEnable) {
                    LoginManager.loginRealName(
                        activity,
                        null,
                        actionType = realNameInfo.actionType,
                        actionTicket = realNameInfo.actionTicket,
                        loginCallback = callback,
                        successAction = LoginSwitchCurrentAccountAction(callback)
                    )
                } else {
                    val code = when (realNameInfo.actionType) {
                        "add_realname" -> -20023
                        "update_realname" -> -20024
                        else -> -20000
                    }
                    callback?.onFailed(code, realNameInfo.actionTicket ?: "")
                }

                // This is reported whether or not the real-name UI is shown.
                PorteH5logUtils.report(
                    "login", "mys_account_list_verify",
                    customParam = hashMapOf("msg" to "need realname", "action_type" to realNameInfo.actionType)
                )

                return
            }

            // Only reached when no real-name step is pending; this uses the after-real-name retry
            // and cancel variants.
            LoginManager.checkSwitchAccountMys(
                account,
                LoginSwitchSaveAccountCopyAction(account, callback),
                LoginSwitchFailedCopyAction(callback)
            )
        } else {
            // An invalid token or -3001 means the saved session is dead. Web tokens are cleared
            // and the local account row is removed before failing with -100.
            if (it.isTokenInvalid || it.retCode == -3001) {
                PorteTokenManager.clearWebTokens(account.mid ?: "")
                if (!account.mid.isNullOrEmpty()) {
                    AccountDao.delete(account.mid!!, account.loginType)
                }
                callback?.onFailed(
                    -100,
                    "登录态失效，请重新登录"
                )
                return
            }

            // -3283 gets the same cleanup as an invalid token, but the server message is kept when
            // present.
            if (it.retCode == -3283) {
                PorteTokenManager.clearWebTokens(account.mid ?: "")
                if (!account.mid.isNullOrEmpty()) {
                    AccountDao.delete(account.mid!!, account.loginType)
                }
                callback?.onFailed(
                    -100,
                    it.message ?: "登录态失效，请重新登录"
                )
                return
            }

            // Any other failure passes the server code through, or -20010 when it is absent.
            callback?.onFailed(
                it.retCode ?: -20010,
                it.message ?: "网络异常，请检查网络环境后再试"
            )
        }
    }
}
