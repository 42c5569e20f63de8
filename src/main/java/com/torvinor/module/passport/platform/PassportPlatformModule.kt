package com.torvinor.module.passport.platform

import android.app.Activity
import android.app.Application
import android.content.Context
import com.torvinor.framework.utils.ComboLog
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.framework.DefaultInvokeCallback
import com.landaren.combo.info.SDKInfo
import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.bean.Account
import com.landaren.platform.account.sdk.callback.IActionTicketCallback
import com.landaren.platform.account.sdk.callback.IBindCallback
import com.landaren.platform.account.sdk.callback.ICheckRealNameCallback
import com.landaren.platform.account.sdk.callback.ICommonCallback
import com.landaren.platform.account.sdk.callback.IExchangeTokenCallback
import com.landaren.platform.account.sdk.callback.IFetchQRStatusCallback
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.callback.ILoginFindPasswordCallback
import com.landaren.platform.account.sdk.callback.ILogoutCallback
import com.landaren.platform.account.sdk.callback.IOneKeyLoginGetPhoneCallback
import com.landaren.platform.account.sdk.callback.IQRLoginCallback
import com.landaren.platform.account.sdk.callback.IRefreshTokenCallback
import com.landaren.platform.account.sdk.callback.ISendCaptchaCallback
import com.landaren.platform.account.sdk.login.douyin.PorteDouYinLoginManager
import com.landaren.platform.account.sdk.login.realperson.IPorteRealPersonCallback
import com.landaren.platform.account.sdk.login.realperson.RealPersonType
import com.landaren.platform.account.sdk.usercenter.IUserCenterCallback
import org.json.JSONObject

/**
 * Stateless singleton facade. Every call is forwarded to PassportPlatformHandler, Porte,
 * PorteAccountManager or the TapTap and DouYin login managers, and this object keeps no state of
 * its own. Nullable callbacks are passed through unchanged.
 */
object PassportPlatformModule : IPassportPlatformModuleInternal {

    override fun isEnabled(): Boolean {
        // Enablement and the app id below come from PassportPlatformHandler, not from Porte.
        return PassportPlatformHandler.isEnable()
    }

    override fun passportAppId(): String {
        return PassportPlatformHandler.passportAppId()
    }

    override fun registerABTestResponseListener(listener: IPassportABTestResponseListener) {
        PassportPlatformHandler.registerABTestResponseListener(listener)
    }

    override var accountsTransferStatus: Boolean
        get() = PassportPlatformHandler.getAccountsTransferStatus()
        set(status) {
            PassportPlatformHandler.setAccountsTransferStatus(status)
        }

    override fun onGameInitStart() {
        // Only channel 1 runs the passport init flow
        if (SDKInfo.channelId == 1) {
            PassportPlatformHandler.onGameInitStart()
        }
    }

    override fun onGameInitSuccess() {
        ComboLog.d("onGameInitSuccess")
    }

    override fun onGameReconnection() {
    }

    override fun onGameExit() {
    }

    override fun onGameEnter(userId: String, region: String) {
        ComboLog.d("onGameEnter")
    }

    override fun init(context: Application) {
    }

    override fun setEnvironment(env: Int) {
    }

    override fun setLanguage(lang: String) {

    }

    override fun setDebugEnable(enable: Boolean) {
        // Debug mode goes directly to Porte, not through PassportPlatformHandler.
        com.landaren.platform.account.sdk.Porte.setDebugEnable(enable)
    }

    override fun login(activity: Activity, username: String, password: String, callback: ILoginCallback?) {
        com.landaren.platform.account.sdk.Porte.login(activity, username, password, callback)
    }

    override fun login(activity: Activity, areaCode: String, phoneNumber: String, phoneCaptcha: String, callback: ILoginCallback?) {
        com.landaren.platform.account.sdk.Porte.login(activity, areaCode, phoneNumber, phoneCaptcha, callback)
    }

    override fun login(activity: Activity, aid: String, callback: ILoginCallback?) {
        com.landaren.platform.account.sdk.Porte.login(activity, aid, callback)
    }

    override fun loginSendPhoneCaptcha(activity: Activity, areaCode: String, phoneNumber: String, callback: ISendCaptchaCallback?) {
        com.landaren.platform.account.sdk.Porte.loginSendPhoneCaptcha(activity, areaCode, phoneNumber, callback)
    }

    override fun oneKeyLoginGetPhone(callback: IOneKeyLoginGetPhoneCallback?, timeout: Int) {
        // The argument order is the same as Porte's, with the callback first and the timeout
        // second. Keep that order if either signature changes.
        com.landaren.platform.account.sdk.Porte.oneKeyLoginGetPhone(callback, timeout)
    }

    override fun oneKeyLogin(activity: Activity, callback: ILoginCallback?) {
        com.landaren.platform.account.sdk.Porte.oneKeyLogin(activity, callback)
    }

    override fun logout(callback: ILogoutCallback?, isServer: Boolean) {
        com.landaren.platform.account.sdk.Porte.logout(callback, isServer)
    }

    // Login status and the account list live in PorteAccountManager. This property reads and
    // writes its state directly; setting the flag does not add or remove any stored account.
    override var loginStatus: Boolean
        get() = PorteAccountManager.getLoginStatus()
        set(status) {
            PorteAccountManager.setLoginStatus(status)
        }

    override val currentAccount: Account?
        get() = PorteAccountManager.getCurrentAccount()

    override fun updateToken(aid: String, token: String) {
        PorteAccountManager.updateToken(aid, token)
    }

    override fun clearCurrentAccount() {
        // This clears only the current account through PorteAccountManager. clearLoggedAccount
        // further down goes through Porte instead.
        PorteAccountManager.clearCurrentAccount()
    }

    override fun deleteAccountByAid(aid: String, isServer: Boolean) {
        // Maps to PorteAccountManager.deleteByAid. isServer is forwarded as given.
        PorteAccountManager.deleteByAid(aid, isServer)
    }

    /**
     * includeTapTap is passed straight through. The list may be null, and callers must handle that
     * as well as an empty list.
     */
    override fun accounts(includeTapTap: Boolean): List<Account>? {
        return PorteAccountManager.accounts(includeTapTap)
    }

    override fun firstAccount(includeTapTap: Boolean): Account? {
        return PorteAccountManager.firstAccount(includeTapTap)
    }

    override fun setAccountNumberLimit(value: Int) {
        PorteAccountManager.setAccountNumberLimit(value)
    }

    /**
     * A null JSON string is forwarded unchanged, and this layer does not parse or check it.
     */
    override fun updateAccounts(jsonArrayStr: String?, loginStatus: Boolean) {
        PorteAccountManager.updateAccounts(jsonArrayStr, loginStatus)
    }

    override fun loginCheck(activity: Activity, callback: ILoginCallback?) {
        // The interface has no flag for this call, so a fixed false is always passed as the second
        // argument.
        com.landaren.platform.account.sdk.Porte.loginCheck(activity, false, callback)
    }

    override fun refreshAccount(callback: ILoginCallback?) {
        com.landaren.platform.account.sdk.Porte.refreshAccount(callback)
    }

    override fun exchangeToken(dstTokenType: Int, mid: String, srcTokenStr: String, srcTokenType: Int, callback: IExchangeTokenCallback?) {
        com.landaren.platform.account.sdk.Porte.exchangeToken(dstTokenType, mid, srcTokenStr, srcTokenType, callback)
    }

    override fun checkRealName(activity: Activity, realNameCallback: ICheckRealNameCallback?) {
        com.landaren.platform.account.sdk.Porte.checkRealName(activity, realNameCallback)
    }

    override fun actionTicket(actionType: String, callback: IActionTicketCallback?) {
        com.landaren.platform.account.sdk.Porte.actionTicket(actionType, callback)
    }

    override fun loginFindPassword(activity: Activity, callback: ILoginFindPasswordCallback?) {
        com.landaren.platform.account.sdk.Porte.loginFindPassword(activity, callback)
    }

    override fun isNewQRCode(url: String): Boolean {
        return com.landaren.platform.account.sdk.Porte.isNewQRCode(url)
    }

    override fun fetchQRStatus(url: String, callback: IFetchQRStatusCallback) {
        com.landaren.platform.account.sdk.Porte.fetchQRStatus(url, callback)
    }

    override fun confirmQRLogin(activity: Activity, url: String, extParam: String, callback: IQRLoginCallback) {
        com.landaren.platform.account.sdk.Porte.confirmQRLogin(activity, url, extParam, callback)
    }

    override fun cancelQRLogin(url: String) {
        com.landaren.platform.account.sdk.Porte.cancelQRLogin(url)
    }

    override fun openMYSAuth(
        context: Context,
        authKey: String,
        packageName: String,
        appSign: String,
        bbsPackageName: String,
        bbsSupportMinVersion: String,
    ): Int {
        // The Int result comes from Porte unchanged, and this layer does not interpret it.
        return com.landaren.platform.account.sdk.Porte.openMYSAuth(context, authKey, packageName, appSign, bbsPackageName, bbsSupportMinVersion)
    }

    override fun isAuthConfirmed(resultCode: String?): Boolean {
        return com.landaren.platform.account.sdk.Porte.isAuthConfirmed(resultCode)
    }

    override fun loginByAuthTicket(activity: Activity, ticket: String?, nickName: String?, callback: ILoginCallback?) {
        com.landaren.platform.account.sdk.Porte.loginByAuthTicket(activity, ticket, nickName, callback)
    }

    override fun taptapInit() {
    }

    override fun taptapVerify(activity: Activity, callback: ILoginCallback) {
        // The TapTap manager is initialised on every verify call, so verification does not depend
        // on any earlier setup call having run.
        com.landaren.platform.account.sdk.login.tap.PorteTapLoginManager.init()
        com.landaren.platform.account.sdk.login.tap.PorteTapLoginManager.verify(activity, callback)
    }

    override fun realName(name: String, identity: String, callback: ICommonCallback?, actionTicket: String?) {
        com.landaren.platform.account.sdk.Porte.realName(name, identity, callback, actionTicket)
    }

    override fun rebindRealName(activity: Activity, callback: ICommonCallback?, actionTicket: String?) {
        com.landaren.platform.account.sdk.Porte.rebindRealName(activity, callback, actionTicket)
    }

    override fun realPerson(activity: Activity, type: RealPersonType, callback: IPorteRealPersonCallback?) {
        com.landaren.platform.account.sdk.Porte.realPerson(activity, type, callback)
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int) {
        com.landaren.platform.account.sdk.Porte.onActivityResult(activity, requestCode, resultCode)
    }

    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
        com.landaren.platform.account.sdk.Porte.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
    }

    override fun getPortePlatformVersion(): String {
        // The version string comes from PassportPlatformHandler.
        return PassportPlatformHandler.getPortePlatformVersion()
    }

    override fun openUserCenter(activity: Activity, callback: IUserCenterCallback?, comboAppId: String?) {
        com.landaren.platform.account.sdk.Porte.openUserCenter(activity, callback, comboAppId)
    }

    override fun refreshCookieToken(callback: IRefreshTokenCallback?) {
        com.landaren.platform.account.sdk.Porte.refreshCookieToken(callback)
    }

    /**
     * A cached cookie token is handed back at once, so the caller does not wait on the network.
     * The callback then runs exactly once in either branch: with the old token here, or with the
     * refreshed one below.
     */
    override fun refreshCookieTokenCloud(resultCallback: (String) -> Unit) {
        // A null token from Porte is treated the same as an empty one and takes the waiting path.
        val oldCookieToken = com.landaren.platform.account.sdk.Porte.getCookieToken() ?: ""
        if (oldCookieToken.isNotEmpty()) {
            resultCallback(oldCookieToken)
            // The refresh starts only after the caller has the old token, and its result is
            // dropped (null callback). It updates Porte's stored token for later calls, not the
            // value already returned.
            com.landaren.platform.account.sdk.Porte.refreshCookieToken(null)
        } else {
            // With no cached token, the caller is answered only when the refresh completes,
            // through the wrapper that adapts the plain lambda to Porte's callback type.
            com.landaren.platform.account.sdk.Porte.refreshCookieToken(RefreshCookieTokenCallback(resultCallback))
        }
    }

    override fun refreshLToken(callback: IRefreshTokenCallback?) {
        com.landaren.platform.account.sdk.Porte.refreshLToken(callback)
    }

    override fun clearLoggedAccount() {
        com.landaren.platform.account.sdk.Porte.clearLoggedAccount()
    }

    override fun setAutoTestEnable(enable: Boolean) {
        com.landaren.platform.account.sdk.Porte.setAutoTestEnable(enable)
    }

    override fun gameLogout() {
        com.landaren.platform.account.sdk.Porte.gameLogout()
    }

    override fun createCrossTokenByGameToken(baseUrl:String, onSuccess:(uid:String) -> Unit, onFailed:(code: Int, msg:String) -> Unit) {
        // Both lambdas are wrapped in one callback object. Porte decides which of them runs, and
        // the wrapper's code controls whether onSuccess and onFailed are mutually exclusive.
        com.landaren.platform.account.sdk.Porte.createCrossTokenByGameToken(baseUrl, CrossTokenLoginCallback({ onSuccess(it ?: "") }, onFailed))
    }

    override fun bindEmail(activity: Activity, callback: IBindCallback) {
        com.landaren.platform.account.sdk.Porte.bindEmail(activity, callback)
    }

    override fun bindMobile(activity: Activity, callback: IBindCallback) {
        // The interface calls it mobile, and Porte's matching call is bindPhone.
        com.landaren.platform.account.sdk.Porte.bindPhone(activity, callback)
    }

    override fun bindRealName(activity: Activity, callback: ICheckRealNameCallback) {
        com.landaren.platform.account.sdk.Porte.bindRealName(activity, callback)
    }

    override fun preLoginByDouYinFlash(
        token: String,
        callback: PorteDouYinLoginManager.PreLoginCallback,
    ) {
        com.landaren.platform.account.sdk.login.douyin.PorteDouYinLoginManager.preLoginByDouYinFlash(token, callback)
    }

    override fun loginByDouYinFlash(
        activity: Activity,
        token: String,
        callback: ILoginCallback?,
    ) {
        com.landaren.platform.account.sdk.login.douyin.PorteDouYinLoginManager.loginByDouYinFlash(activity, token, callback)
    }

    override fun getGameCodeByDouYinCloud(
        riskInfo: String,
        showLoading: Boolean,
        callback: PorteDouYinLoginManager.GetGameCodeCallback,
    ) {
        com.landaren.platform.account.sdk.login.douyin.PorteDouYinLoginManager.getGameCodeByDouYinCloud(riskInfo, showLoading, callback)
    }

    /**
     * This module offers the game no command of its own, so every function name gets -10.
     */
    internal object Dispatcher : IComboDispatcher {

        override fun invoke(functionName: String, params: String?, index: Int) {
            val paramsLegal = params ?: ""
            try {
                JSONObject(paramsLegal)
            } catch (e: Exception) {
                JSONObject()
            }
            if (index >= 0) {
                DefaultInvokeCallback(index, "")
                    .callback(
                        -10,
                        "no such method: $functionName found in combo."
                    )
            }
        }

        override fun invokeReturn(functionName: String, params: String?): String {
            val paramsLegal = params ?: ""
            try {
                JSONObject(paramsLegal)
            } catch (e: Exception) {
                JSONObject()
            }
            return "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${this::class.java.name}\"}"
        }
    }
}
