package com.torvinor.module.passport.platform

import android.app.Activity
import android.content.Context
import com.landaren.combo.interf.IPassportPlatformModule
import com.landaren.platform.account.sdk.bean.Account
import com.landaren.platform.account.sdk.callback.IActionTicketCallback
import com.landaren.platform.account.sdk.callback.IBindCallback
import com.landaren.platform.account.sdk.callback.ICheckRealNameCallback
import com.landaren.platform.account.sdk.callback.ICommonCallback
import com.landaren.platform.account.sdk.callback.IExchangeTokenCallback
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.callback.ILoginFindPasswordCallback
import com.landaren.platform.account.sdk.callback.ILogoutCallback
import com.landaren.platform.account.sdk.callback.IOneKeyLoginGetPhoneCallback
import com.landaren.platform.account.sdk.callback.IRefreshTokenCallback
import com.landaren.platform.account.sdk.callback.ISendCaptchaCallback
import com.landaren.platform.account.sdk.login.realperson.IPorteRealPersonCallback
import com.landaren.platform.account.sdk.login.realperson.RealPersonType
import com.landaren.platform.account.sdk.usercenter.IUserCenterCallback

/**
 * Internal account operations layered over IPassportPlatformModule; callers get results through
 * the callback each method takes rather than return values.
 */
interface IPassportPlatformModuleInternal: IPassportPlatformModule {
    var accountsTransferStatus: Boolean
    var loginStatus: Boolean

    /**
     * 返回当前账户。
     */
    val currentAccount: Account?

    /**
     * 外部设置 accounts
     */
    fun updateAccounts(jsonArrayStr: String?, loginStatus: Boolean)

    fun taptapInit()

    fun isAuthConfirmed(resultCode: String?): Boolean

    fun updateToken(aid: String, token: String)

    /**
     * isServer is passed through with the aid, as in logout.
     */
    fun deleteAccountByAid(aid: String, isServer: Boolean)

    /**
     * includeTapTap selects whether TapTap accounts are part of the returned list.
     */
    fun accounts(includeTapTap: Boolean): List<Account>?

    /**
     * Uses the same includeTapTap rule as accounts; returns null when no account matches.
     */
    fun firstAccount(includeTapTap: Boolean): Account?

    fun bindMobile(activity: Activity, callback: IBindCallback)
    fun bindEmail(activity: Activity, callback: IBindCallback)

    fun clearLoggedAccount()

    fun clearCurrentAccount()

    fun gameLogout()

    /**
     * isServer defaults to true, so a plain logout(callback) takes the server path unless a caller
     * passes false.
     */
    fun logout(callback: ILogoutCallback?, isServer: Boolean = true)
    fun checkRealName(activity: Activity, realNameCallback: ICheckRealNameCallback?)
    /**
     * actionTicket is optional and defaults to null, so real-name submission can be called without
     * first fetching a ticket.
     */
    fun realName(name: String, identity: String, callback: ICommonCallback?, actionTicket: String? = null)
    fun rebindRealName(activity: Activity, callback: ICommonCallback?, actionTicket: String? = null)
    fun bindRealName(activity: Activity, callback: ICheckRealNameCallback)
    fun exchangeToken(dstTokenType: Int, mid: String, srcTokenStr: String, srcTokenType: Int, callback: IExchangeTokenCallback?)
    fun actionTicket(actionType: String, callback: IActionTicketCallback?)

    /**
     * Reports through the two lambdas instead of a callback interface: onSuccess gets the content,
     * onFailed gets an error code and message.
     */
    fun createCrossTokenByGameToken(baseUrl: String, onSuccess: (content: String) -> Unit, onFailed: (errorCode: Int, errorMsg: String) -> Unit)

    fun setAccountNumberLimit(value: Int)

    fun setDebugEnable(enable: Boolean)

    fun loginCheck(activity: Activity, callback: ILoginCallback?)

    fun refreshAccount(callback: ILoginCallback?)
    fun openUserCenter(activity: Activity, callback: IUserCenterCallback?, comboAppId: String?)
    /**
     * Returns an Int result directly instead of using a callback.
     */
    fun openMYSAuth(
        context: Context,
        authKey: String,
        packageName: String,
        appSign: String,
        bbsPackageName: String,
        bbsSupportMinVersion: String
    ): Int

    fun realPerson(activity: Activity, type: RealPersonType, callback: IPorteRealPersonCallback?)

    fun login(activity: Activity, username: String, password: String, callback: ILoginCallback?)

    fun login(activity: Activity, aid: String, callback: ILoginCallback?)

    fun loginByAuthTicket(activity: Activity, ticket: String?, nickName: String?, callback: ILoginCallback?)

    fun loginByDouYinFlash(activity: Activity, token: String, callback: ILoginCallback?)

    fun login(activity: Activity, areaCode: String, phoneNumber: String, phoneCaptcha: String, callback: ILoginCallback?)
    fun oneKeyLogin(activity: Activity, callback: ILoginCallback?)
    fun loginSendPhoneCaptcha(activity: Activity, areaCode: String, phoneNumber: String, callback: ISendCaptchaCallback?)
    fun loginFindPassword(activity: Activity, callback: ILoginFindPasswordCallback?)

    /**
     * timeout defaults to 4 when the caller passes none.
     */
    fun oneKeyLoginGetPhone(callback: IOneKeyLoginGetPhoneCallback?, timeout: Int = 4)

    fun taptapVerify(activity: Activity, callback: ILoginCallback)

    fun registerABTestResponseListener(listener: IPassportABTestResponseListener)

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int)

    /**
     * Activity 权限回调
     *
     * @see Activity.onRequestPermissionsResult
     */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?)

    // 刷新 cookie_token
    fun refreshCookieToken(callback: IRefreshTokenCallback?)

    // 刷新 l_token
    fun refreshLToken(callback: IRefreshTokenCallback?)
}
