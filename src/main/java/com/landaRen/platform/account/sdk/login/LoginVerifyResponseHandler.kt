package com.landaren.platform.account.sdk.login

import android.app.Activity
import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.bean.Account
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.LogoutType
import com.landaren.platform.account.sdk.entity.LoginVerifyEntity
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.utils.PorteH5logUtils

/**
 * flash 登录 verify 接口回调
 *
 * @property account Account
 * @property callback ILoginCallback?
 * @property activity Activity?
 */
internal class LoginVerifyResponseHandler(
    private val account: Account,
    private val callback: ILoginCallback?,
    private val activity: Activity?
) : (CommonResponse<LoginVerifyEntity?>) -> Unit {

    override fun invoke(response: CommonResponse<LoginVerifyEntity?>) {
        if (response.isSuccess) {

            // A success without user info saves the account unchanged and counts as a completed
            // login.
            if (response.data?.userInfoEntity == null) {
                PorteAccountManager.saveAccount(account)
                callback?.onSuccess(account)
                return
            }

            account.update(
                needRealPerson = response.data!!.needRealPerson,
                tokenEntity = response.data!!.newToken,
                userInfoEntity = response.data!!.userInfoEntity
            )

            val realNameInfo = response.data!!.realNameInfoEntity

            // The account is set current but not saved; saving happens only on the non-real-name
            // path below.
            if (realNameInfo != null && realNameInfo.required == true) {
                PorteAccountManager.setCurrentAccount(account, false)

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
                    // Code mapping when the real-name UI is off: add_realname gives -20023,
                    // update_realname gives -20024, otherwise -20000.
                    val code = when (realNameInfo.actionType) {
                        "add_realname" -> -20023
                        "update_realname" -> -20024
                        else -> -20000
                    }

                    callback?.onFailed(code, realNameInfo.actionTicket ?: "")
                }

                PorteH5logUtils.report(
                    "login", "verify",
                    customParam = hashMapOf("msg" to "need realname", "action_type" to realNameInfo.actionType)
                )
                return
            }

            PorteAccountManager.saveAccount(account)
            callback?.onSuccess(account)
        } else {
            // An expired session logs the account out with DELETE, through the host's handler if
            // one is set, else the built-in logout. The caller then gets -100.
            if (response.isTokenInvalid || response.retCode == -3001) {
                if (PorteCustomUIHelper.logoutHandler != null) {
                    PorteCustomUIHelper.logoutHandler?.invoke(LogoutType.DELETE, account)
                } else {
                    LoginManager.logout(
                        LogoutType.DELETE,
                        account,
                        null
                    )
                }
                callback?.onFailed(
                    -100,
                    "登录态失效，请重新登录"
                )
                return
            }

            // Server code and message are passed through, with -20010 and a network message as
            // fallbacks.
            callback?.onFailed(
                response.retCode ?: -20010,
                response.message ?: "网络异常，请检查网络环境后再试"
            )
        }
    }
}
