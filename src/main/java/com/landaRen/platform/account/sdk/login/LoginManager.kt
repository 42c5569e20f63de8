package com.landaren.platform.account.sdk.login

import android.app.Activity
import com.landaren.platform.account.sdk.Porte
import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.bean.Account
import com.landaren.platform.account.sdk.bean.ReactivateInfo
import com.landaren.platform.account.sdk.callback.ICheckRealNameCallback
import com.landaren.platform.account.sdk.callback.ICommonCallback
import com.landaren.platform.account.sdk.callback.ICrossLoginCallback
import com.landaren.platform.account.sdk.callback.IExchangeTokenCallback
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.callback.ILoginFlowErrorListener
import com.landaren.platform.account.sdk.callback.ILogoutCallback
import com.landaren.platform.account.sdk.callback.IOneKeyLoginGetPhoneCallback
import com.landaren.platform.account.sdk.callback.IRefreshTokenCallback
import com.landaren.platform.account.sdk.callback.ISendCaptchaCallback
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.constant.LogoutType
import com.landaren.platform.account.sdk.constant.TokenType
import com.landaren.platform.account.sdk.db.AccountDao
import com.landaren.platform.account.sdk.entity.GetTokenByOldTokenEntity
import com.landaren.platform.account.sdk.entity.LoginEntity
import com.landaren.platform.account.sdk.entity.SwitchConfig
import com.landaren.platform.account.sdk.entity.TokenEntity
import com.landaren.platform.account.sdk.login.realname.RealNameManager
import com.landaren.platform.account.sdk.login.shanyan.ShanyanUtils
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.network.HttpUtils
import com.landaren.platform.account.sdk.network.NetworkProgress
import com.landaren.platform.account.sdk.network.RequestStage
import com.landaren.platform.account.sdk.network.RequestUtils
import com.landaren.platform.account.sdk.network.customSubscribe
import com.landaren.platform.account.sdk.network.dispatchDefault
import com.landaren.platform.account.sdk.network.progressSubscribe
import com.landaren.platform.account.sdk.network.simpleSubscribe
import com.landaren.platform.account.sdk.report.PorteReportUtils
import com.landaren.platform.account.sdk.risk.RiskManager
import com.landaren.platform.account.sdk.ui.PorteCustomDialogType
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import com.landaren.platform.account.sdk.utils.RSAUtils
import org.json.JSONObject
import retrofit2.Response
import java.util.concurrent.TimeUnit

/**
 * Porte SDK 登录/注销管理类
 */
object LoginManager {
    /**
     * This map is keyed by mobile number, and its value is sent as action_type at captcha login.
     */
    internal val phoneActionTypeMap: MutableMap<String, String?> = mutableMapOf()

    /**
     * The setter is private, so the only way to set the listener is
     * registerLoginFlowErrorListener, which replaces any earlier listener.
     */
    var loginFlowErrorListener: ILoginFlowErrorListener? = null
        private set

    fun registerLoginFlowErrorListener(listener:ILoginFlowErrorListener) {
        loginFlowErrorListener = listener
    }

    fun login(activity: Activity, username: String, password: String, callback: ILoginCallback?) {
        PorteH5logUtils.report("porte", "password_login", hashMapOf("msg" to username))
        // Every public entry point refuses with -20001 while applicationContext is null.
        if (PorteInfo.applicationContext == null) {
            callback?.onFailed(-20001, "")
            return
        }
        PorteReportUtils.reportLoginStart(LoginType.PWD_LOGIN.type)
        // Plain password login sends an empty aigis parameter. The same method is internal and can
        // be called with a non-empty one.
        loginByPassword(activity, "", username, password, callback)
    }

    fun login(
        activity: Activity,
        areaCode: String,
        phoneNumber: String,
        phoneCaptcha: String,
        callback: ILoginCallback?
    ) {
        PorteH5logUtils.report("porte", "captcha_login", hashMapOf("msg" to phoneNumber))
        if (PorteInfo.applicationContext == null) {
            callback?.onFailed(-20001, "")
            return
        }
        PorteReportUtils.reportLoginStart(LoginType.SMS_LOGIN.type)
        loginByMobileCaptcha(
            activity, areaCode, phoneNumber, phoneCaptcha, callback
        )
    }

    fun loginSendPhoneCaptcha(
        activity: Activity,
        areaCode: String,
        phoneNumber: String,
        callback: ISendCaptchaCallback?
    ) {
        if (PorteInfo.applicationContext == null) {
            callback?.onFailed(-20001, "")
            return
        }
        // The captcha request also starts with an empty aigis parameter.
        sendLoginCaptcha(activity, "", areaCode, phoneNumber, callback)
    }

    /**
     * 通过游戏token进行登录
     * @param activity 当前 Activity
     * @param accountId 游戏账号 id
     * @param gameToken 游戏账号 token
     * @param loginType 当前用户登录使用的登录方式类型，详情参考LoginType.type
     * @param accountType 账号类型
     * @param nickName 昵称
     * @param showLoading 是否显示加载界面
     */
    fun loginByGameToken(
        activity: Activity?, accountId: Int, gameToken: String,
        loginType: Int?, accountType: Int?,
        nickName: String?, showLoading: Boolean,
        callback: ILoginCallback?
    ) {
        PorteH5logUtils.report("porte", "gametoken_login", hashMapOf("msg" to accountId))
        if (PorteInfo.applicationContext == null) {
            callback?.onFailed(-20001, "")
            return
        }
        val loginApiService =
            HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
        // -20018 is returned whenever the API service cannot be created for the login base URL.
        if (loginApiService == null) {
            callback?.onFailed(-20018, "")
            return
        }
        val map = hashMapOf("account_id" to accountId, "game_token" to gameToken)
        loginApiService.getTokenByGameToken(sign = RequestUtils.createSign(map), body = RequestUtils.createBody(map))
            .dispatchDefault()
            .customSubscribe(RequestStage.LOGIN.value, showLoading,
                success = { LoginByGameTokenResponseHandler(activity, accountId, loginType, accountType, nickName, callback).invoke(it) },
                failure = { LoginByGameTokenErrorHandler(callback).invoke(it) }
            )
    }

    /**
     * STOKEN方式登录
     *
     * 米游社线上已不再使用
     */
    @Deprecated("米游社线上已不再使用")
    @Suppress("unused")
    fun loginBySToken(
        stuid: String,
        stoken: String,
        loginType: Int?,
        accountType: Int?,
        callback: ILoginCallback?
    ) {
        PorteH5logUtils.report("porte", "old_stoken_login", hashMapOf("msg" to stuid))
        if (PorteInfo.applicationContext == null) {
            callback?.onFailed(-20001, "")
            return
        }
        val loginApiService =
            HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
        if (loginApiService == null) {
            callback?.onFailed(-20018, "")
            return
        }
        loginApiService.getTokenBySToken(
            cookie = "stuid=$stuid;stoken=$stoken",
            sign = RequestUtils.createSign(hashMapOf())
        )
            .dispatchDefault()
            .progressSubscribe(
                RequestStage.LOGIN.value,
                success = { LoginBySTokenResponseHandler(stuid, loginType, accountType, callback).invoke(it) },
                failure = { LoginBySTokenErrorHandler(callback).invoke(it) }
            )
    }

    fun oneKeyLoginGetPhone(callback: IOneKeyLoginGetPhoneCallback?, timeout: Int) {
        if (PorteInfo.applicationContext == null) {
            callback?.onFailed(-20001, "")
            return
        }
        ShanyanUtils.init(callback, timeout)
    }

    fun oneKeyLogin(activity: Activity, callback: ILoginCallback?) {
        if (PorteInfo.applicationContext == null) {
            callback?.onFailed(-20001, "")
            return
        }
        PorteReportUtils.reportOnekeyLoginStart()
        // The loading start is signalled before the one-key auth begins. The failure path in
        // loginByFlash calls onNetworkStop to balance it.
        NetworkProgress.listener?.onNetworkStart(RequestStage.LOGIN.value)
        ShanyanUtils.loginAuth(OneKeyLoginAuthHandler(activity, callback))
    }

    /**
     * 注销操作
     *
     * @param type 注销操作类型
     * @param account 账号
     * @param callback 注销回调
     */
    fun logout(type: LogoutType, account: Account?, callback: ILogoutCallback?) {
        PorteH5logUtils.report("porte", "logout", hashMapOf("msg" to type))
        if (PorteInfo.applicationContext == null) {
            callback?.onFailed(-20001, "")
            return
        }
        when (type) {
            LogoutType.SERVER -> {
                PorteReportUtils.reportLogoutStart()
                // Take a copy first, because the current account is cleared on the next line and
                // the server logout below still needs its mid, token and login type.
                val targetAccount = account?.copy()
                // Local state is cleared before the server call, so the user is logged out on this
                // device even if the server logout later fails.
                PorteAccountManager.clearCurrentAccount()
                PorteAccountManager.clearAccount(
                    targetAccount?.mid, (targetAccount?.loginType ?: LoginType.UN_KNOWN.type), true
                )
                // This passes true for deleteAccount, matching the local clearAccount call above.
                // A null account reaches logoutServer with a null mid and fails there with -20002.
                logoutServer(targetAccount?.mid, targetAccount?.getToken(), (targetAccount?.loginType ?: LoginType.UN_KNOWN.type), true, LogoutCallbackAdapter(callback))
            }
            LogoutType.GAME_LOGOUT -> {
                PorteAccountManager.clearCurrentAccount()
                callback?.onSuccess()
            }
            LogoutType.TOKEN -> {
                // The TOKEN and DELETE branches differ only in the last argument to clearAccount.
                // Neither branch contacts the server.
                if (account == null) {
                    callback?.onFailed(-20002, "")
                } else {
                    PorteAccountManager.clearAccount(account.mid, account.loginType, false)
                    callback?.onSuccess()
                }
            }
            LogoutType.DELETE -> {
                if (account == null) {
                    callback?.onFailed(-20002, "")
                } else {
                    PorteAccountManager.clearAccount(account.mid, account.loginType, true)
                    callback?.onSuccess()
                }
            }
        }
    }

    /**
     * 注销登录
     *
     * @param mid 账号唯一标识
     * @param token 登录态
     */
    internal fun logoutServer(
        mid: String?,
        token: TokenEntity?,
        loginType: Int,
        deleteAccount: Boolean,
        callback: ILogoutCallback?
    ) {
        // An empty mid counts the same as a missing token, and no request is made.
        if (mid.isNullOrEmpty() || token == null) {
            callback?.onFailed(-20002, "登录态失效，请重新登录")
            return
        }
        val loginApiService =
            HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
        if (loginApiService == null) {
            callback?.onFailed(-20018, "")
            return
        }
        // The token is sent as a TokenEntity object, not as its raw string.
        val params = hashMapOf("mid" to mid, "token" to token)
        loginApiService.logout(sign = RequestUtils.createSign(params), body = RequestUtils.createBody(params))
            .dispatchDefault()
            .simpleSubscribe(
                success = { LogoutServerResponseHandler(deleteAccount, mid, loginType, callback).invoke(it) },
                failure = { LogoutServerErrorHandler(callback).invoke(it) }
            )
    }

    /**
     * 切换账号
     */
    fun loginSwitch(activity: Activity, aid: String, callback: ILoginCallback?) {
        PorteH5logUtils.report("porte", "mys_account_list_login", hashMapOf("msg" to aid))
        if (PorteInfo.applicationContext == null) {
            callback?.onFailed(-20001, "")
            return
        }
        val account = PorteAccountManager.getAccount(aid)
        if (account == null) {
            PorteH5logUtils.report(
                "login", "mys_account_list_login", hashMapOf("msg" to "not find account: $aid")
            )
            callback?.onFailed(-20002, "登录态失效，请重新登录")
            return
        }
        val loginApiService =
            HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
        if (loginApiService == null) {
            callback?.onFailed(-20018, "")
            return
        }
        // The login is verified with refresh set to true using the stored mid and token. A missing
        // account fails earlier with -20002.
        val params = hashMapOf("mid" to account.mid, "token" to account.tokenStr, "refresh" to true)
        loginApiService.loginVerify(sign = RequestUtils.createSign(params), body = RequestUtils.createBody(params))
            .dispatchDefault()
            .customSubscribe(RequestStage.LOGIN.value, true,
                success = { LoginSwitchResponseHandler(account, activity, callback).invoke(it) },
                failure = { LoginSwitchErrorHandler(callback).invoke(it) }
            )
    }

    /**
     * 使用已保存的账号登录
     * @param activity 当前 Activity
     * @param aid 账号用户id
     * @param callback 登录结果回调
     */
    fun login(activity: Activity, aid: String, callback: ILoginCallback?) {
        PorteH5logUtils.report("porte", "account_list_login", hashMapOf("msg" to aid))
        // Unlike the other public entry points, this one does not check applicationContext. The
        // stoken path checks it inside loginVerify.
        val account = PorteAccountManager.getAccount(aid)
        if (account == null) {
            PorteH5logUtils.report(
                "login", "account_list_login", hashMapOf("msg" to "not find account: $aid")
            )
            callback?.onFailed(-20002, "")
            return
        }
        when {
            // Token types other than game token and stoken match no branch, and the callback is
            // never invoked.
            account.tokenType == TokenType.TOKEN_TYPE_GAME_TOKEN.type -> {
                // An aid that does not parse as an Int, or a null token string, skips the login,
                // and the callback is not invoked on that path.
                val uid = account.aid?.toIntOrNull()
                val token = account.tokenStr
                if (uid != null && token != null) {
                    loginByGameToken(
                        activity, uid, token, account.loginType, account.accountType,
                        account.nickName, true, callback
                    )
                }
            }
            account.tokenType == TokenType.TOKEN_TYPE_STOKEN.type -> {
                loginVerify(activity, account, callback, true)
            }
        }
    }

    /**
     * 当前帐号登录校验
     */
    fun loginCheck(activity: Activity?, callback: ILoginCallback?, showLoading: Boolean = true) {
        PorteH5logUtils.report("porte", "login_check")
        val currentAccount = PorteAccountManager.getLoggedAccount()
        // A null logged account, or any other token type, matches no branch, so no callback is
        // invoked.
        when (currentAccount?.tokenType) {
            TokenType.TOKEN_TYPE_GAME_TOKEN.type -> {
                // The game-token path always passes showLoading = false, whatever the caller asked
                // for. Only the stoken path honours the showLoading argument.
                val uid = currentAccount?.aid?.toIntOrNull()
                val token = currentAccount?.tokenStr
                if (uid != null && token != null) {
                    loginByGameToken(
                        activity, uid, token, currentAccount?.loginType, currentAccount?.accountType,
                        currentAccount?.nickName, false, callback
                    )
                }
            }
            TokenType.TOKEN_TYPE_STOKEN.type -> {
                loginVerify(activity, currentAccount, callback, showLoading)
            }
        }
    }

    private fun loginVerify(activity: Activity?, account: Account?, callback: ILoginCallback?, showLoading: Boolean) {
        if (PorteInfo.applicationContext == null) {
            callback?.onFailed(-20001, "")
            return
        }
        if (account == null) {
            callback?.onFailed(-20002, "登录态失效，请重新登录")
            return
        }
        val loginApiService =
            HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
        if (loginApiService == null) {
            callback?.onFailed(-20018, "")
            return
        }
        val params = hashMapOf("mid" to account.mid, "token" to account.tokenStr, "refresh" to true)
        loginApiService.loginVerify(sign = RequestUtils.createSign(params), body = RequestUtils.createBody(params))
            .dispatchDefault()
            .customSubscribe(RequestStage.LOGIN.value, showLoading,
                success = { LoginVerifyResponseHandler(account, callback, activity).invoke(it) },
                failure = { LoginVerifyErrorHandler(callback).invoke(it) }
            )
    }

    /**
     * 更新登录用账号信息
     */
    fun refreshAccount(callback: ILoginCallback?) {
        val currentAccount = PorteAccountManager.getLoggedAccount()
        PorteH5logUtils.report("account", "login_refresh", hashMapOf("aid_param" to currentAccount?.aid, "mid_param" to currentAccount?.mid))
        if (currentAccount == null) {
            PorteH5logUtils.report(
                "login", "refreshAccount", hashMapOf("msg" to "current account is null")
            )
            callback?.onFailed(-20002, "")
            return
        }
        loginRefresh(currentAccount.mid, currentAccount.getToken(), callback)
    }

    private fun loginRefresh(mid: String?, tokenEntity: TokenEntity?, callback: ILoginCallback?) {
        if (PorteInfo.applicationContext == null) {
            callback?.onFailed(-20001, "")
            return
        }
        val loginApiService =
            HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
        if (loginApiService == null) {
            callback?.onFailed(-20018, "")
            return
        }
        val params = hashMapOf("mid" to mid, "token" to tokenEntity, "refresh" to true)
        loginApiService.getUserInfo(sign = RequestUtils.createSign(params), body = RequestUtils.createBody(params))
            .dispatchDefault()
            .simpleSubscribe(
                success = { LoginRefreshResponseHandler(callback).invoke(it) },
                failure = { LoginRefreshErrorHandler(callback).invoke(it) }
            )
    }

    /**
     * 实名校验方法
     */
    fun checkRealName(activity: Activity, realNameCallback: ICheckRealNameCallback?) {
        if (PorteInfo.applicationContext == null) {
            realNameCallback?.onFailed(-20001, "")
            return
        }
        val currentAccount: Account = PorteAccountManager.getCurrentAccount()
            ?: run {
                realNameCallback?.onFailed(-20002, "")
                return
            }
        // A non-empty identity is treated as already verified, and no request is made.
        if (!currentAccount.identity.isNullOrEmpty()) {
            realNameCallback?.onSuccess()
        } else {
            PorteH5logUtils.report("porte", "check_real_name")
            RealNameManager.bindRealName(activity, realNameCallback)
        }
    }

    /**
     * 获取验证ticket
     *
     * @param actionType 验证类型
     * @param successAction 成功后的回调
     * @param failedAction 失败后的回调
     */
    fun actionTicket(
        actionType: String,
        sceneType: String?,
        successAction: (JSONObject) -> Unit,
        failedAction: (Int, String) -> Unit
    ) {
        PorteH5logUtils.report("porte", "action_ticket", hashMapOf("action_type" to actionType, "scene_type" to sceneType))
        if (PorteInfo.applicationContext == null) {
            failedAction(-20001, "")
            return
        }
        val currentAccount = PorteAccountManager.getLoggedAccount()
            ?: run {
                failedAction(-20002, "登录态失效，请重新登录")
                return
            }
        val loginApiService =
            HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
        if (loginApiService == null) {
            failedAction(-20018, "")
            return
        }
        val params = hashMapOf("mid" to currentAccount.mid, "token" to currentAccount.tokenStr, "action_type" to actionType)
        // scene_type is added only when present, so the sign and the body are built from the same
        // key set.
        if (sceneType != null) {
            params["scene_type"] = sceneType
        }
        loginApiService.createActionTicketByToken(sign = RequestUtils.createSign(params), body = RequestUtils.createBody(params))
            .dispatchDefault()
            .simpleSubscribe(
                success = { ActionTicketResponseHandler(successAction, failedAction).invoke(it) },
                failure = { ActionTicketErrorHandler(failedAction).invoke(it) }
            )
    }

    fun exchangeToken(dstTokenType: Int, mid: String, srcToken: TokenEntity, callback: IExchangeTokenCallback?) {
        if (PorteInfo.applicationContext == null) {
            callback?.onFailed(-20001, "")
            return
        }
        val loginApiService =
            HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
        if (loginApiService == null) {
            callback?.onFailed(-20018, "")
            return
        }
        val params = hashMapOf("dst_token_type" to dstTokenType, "src_token" to srcToken, "mid" to mid)
        loginApiService.exchangeToken(sign = RequestUtils.createSign(params), body = RequestUtils.createBody(params))
            .dispatchDefault()
            .progressSubscribe(RequestStage.VERIFY.value,
                success = { ExchangeTokenResponseHandler(callback).invoke(it) },
                failure = { ExchangeTokenErrorHandler(callback).invoke(it) }
            )
    }


    fun fetchLoginConfig(successAction: (SwitchConfig?) -> Unit) {
        val loginApiService =
            HttpUtils.create(LoginApiService::class.java, PorteInfo.cdnBaseUrl)
        if (loginApiService == null) {
            return
        }
        // A non-numeric clientType sends a null platform. A failed service creation returns
        // silently, and successAction is not called.
        val params = hashMapOf("app_id" to PorteInfo.appId, "platform" to PorteInfo.clientType.toIntOrNull())
        loginApiService.getSwitchStatus(sign = RequestUtils.createSign(params), appId = PorteInfo.appId, platform = PorteInfo.clientType.toIntOrNull())
            .dispatchDefault()
            .simpleSubscribe(
                success = { FetchLoginConfigResponseHandler(successAction).invoke(it) },
                failure = { FetchLoginConfigErrorHandler.invoke(it) }
            )
    }

    /**
     * 根据 cookie token 获取用户信息。
     * @param cookieToken  cookie token
     * @param aid  账号唯一标识符
     * @param mid 米游社账号唯一标识符
     * @param callback 获取结果回调
     * @param isV1Version cookie token是否为旧的1.0版本, 默认为2.0版本
     */
    internal fun getUserAccountInfoByCookieToken(
        cookieToken: String,
        aid: String,
        mid: String,
        callback: ICommonCallback?,
        isV1Version: Boolean = false
    ) {
        // If the service cannot be created, this returns silently without invoking the callback.
        val loginApiService =
            HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
                ?: return

        // For example, V2 builds "account_mid_v2=M;account_id_v2=A;cookie_token_v2=T", while V1
        // sends only the aid and the token.
        val cookie = if (isV1Version) {
            "account_id=$aid;cookie_token=$cookieToken"
        } else {
            "account_mid_v2=$mid;account_id_v2=$aid;cookie_token_v2=$cookieToken"
        }
        loginApiService.getUserAccountInfoByCookieToken(sign = RequestUtils.createSign(hashMapOf()), cookie = cookie)
            .dispatchDefault()
            .progressSubscribe(RequestStage.VERIFY.value,
                success = { UserAccountInfoResponseHandler(callback).invoke(it) },
                failure = { UserAccountInfoErrorHandler("getUserAccountInfoByCookieToken", callback).invoke(it) }
            )
    }

    /**
     * 根据 LToken 获取用户信息
     * @param ltoken
     * @param aid  账号唯一标识符
     * @param mid 米游社账号唯一标识符
     * @param callback 获取结果回调
     * @param isV1Version  ltoken是否为旧的1.0版本, 默认为2.0版本
     */
    internal fun getUserAccountInfoByLToken(
        ltoken: String,
        aid: String,
        mid: String,
        callback: ICommonCallback?,
        isV1Version: Boolean = false
    ) {
        val loginApiService =
            HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
                ?: return

        // For example, V2 builds "ltmid_v2=M;ltuid_v2=A;ltoken_v2=T", while V1 sends only the
        // token and the aid.
        val cookie = if (isV1Version) {
            "ltoken=$ltoken;ltuid=$aid"
        } else {
            "ltmid_v2=$mid;ltuid_v2=$aid;ltoken_v2=$ltoken"
        }
        loginApiService.getUserAccountInfoByLToken(sign = RequestUtils.createSign(hashMapOf()), cookie = cookie)
            .dispatchDefault()
            .progressSubscribe(RequestStage.VERIFY.value,
                success = { UserAccountInfoResponseHandler(callback).invoke(it) },
                failure = { UserAccountInfoErrorHandler("getUserAccountInfoByLToken", callback).invoke(it) }
            )
    }

    /**
     * 通过stoken获取CookieToken
     * @param callback 获取结果回调
     * @param showLoading 是否使用默认的Loading UI
     */
    fun getCookieTokenBySToken(callback: IRefreshTokenCallback?, showLoading: Boolean = false) {
        PorteH5logUtils.report("porte", "cookie_token_refresh_V2")
        if (PorteInfo.applicationContext == null) {
            callback?.onFailed(-20001, "")
            return
        }
        val currentAccount = PorteAccountManager.getLoggedAccount()
            ?: run {
                callback?.onFailed(-20002, "登录态失效，请重新登录")
                return
            }
        val loginApiService =
            HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
        if (loginApiService == null) {
            callback?.onFailed(-20018, "")
            return
        }
        // The stored token string is wrapped as an stoken source and exchanged for a cookie token.
        val params = hashMapOf("dst_token_type" to TokenType.TOKEN_TYPE_COOKIE_TOKEN.type,
            "src_token" to TokenEntity(currentAccount.tokenStr, TokenType.TOKEN_TYPE_STOKEN.type),
            "mid" to currentAccount.mid)
        loginApiService.exchangeToken(sign = RequestUtils.createSign(params), body = RequestUtils.createBody(params))
            .dispatchDefault()
            .customSubscribe(RequestStage.VERIFY.value, showLoading,
                success = { GetCookieTokenBySTokenResponseHandler(callback).invoke(it) },
                failure = { CookieTokenBySTokenFailureHandler(callback).invoke(it) }
            )
    }

    /**
     * 通过stoken获取CookieToken
     * @param callback 获取结果回调
     * @param showLoading 是否使用默认的Loading UI
     */
    fun getCookieTokenBySTokenV1(callback: IRefreshTokenCallback?, showLoading: Boolean = false) {
        PorteH5logUtils.report("porte", "cookie_token_refresh")
        if (PorteInfo.applicationContext == null) {
            callback?.onFailed(-20001, "")
            return
        }
        val currentAccount = PorteAccountManager.getLoggedAccount()
            ?: run {
                callback?.onFailed(-20002, "登录态失效，请重新登录")
                return
            }
        val loginApiService =
            HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
        if (loginApiService == null) {
            callback?.onFailed(-20018, "")
            return
        }
        // V1 sends the stoken in a cookie and signs an empty parameter map, instead of posting an
        // exchange body.
        val cookie = "stoken=${currentAccount.tokenStr};mid=${currentAccount.mid}"
        loginApiService.getCookieAccountInfoBySToken(sign = RequestUtils.createSign(hashMapOf()), cookie = cookie)
            .dispatchDefault()
            .customSubscribe(RequestStage.VERIFY.value, showLoading,
                success = { CookieTokenBySTokenV1ResponseHandler(callback).invoke(it) },
                failure = { CookieTokenBySTokenV1FailureHandler(callback).invoke(it) }
            )
    }

    /**
     * 通过stoken获取ltoken
     * @param callback 获取结果回调
     */
    fun getLTokenBySToken(callback: IRefreshTokenCallback?) {
        PorteH5logUtils.report("porte", "l_token_refresh_V2")
        if (PorteInfo.applicationContext == null) {
            callback?.onFailed(-20001, "")
            return
        }
        val currentAccount = PorteAccountManager.getLoggedAccount()
            ?: run {
                callback?.onFailed(-20002, "登录态失效，请重新登录")
                return
            }
        val loginApiService =
            HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
        if (loginApiService == null) {
            callback?.onFailed(-20018, "")
            return
        }
        // This is the same exchange as the cookie-token request, but it asks for an ltoken.
        val params = hashMapOf("dst_token_type" to TokenType.TOKEN_TYPE_LTOKEN.type,
            "src_token" to TokenEntity(currentAccount.tokenStr, TokenType.TOKEN_TYPE_STOKEN.type),
            "mid" to currentAccount.mid)
        loginApiService.exchangeToken(sign = RequestUtils.createSign(params), body = RequestUtils.createBody(params))
            .dispatchDefault()
            .progressSubscribe(RequestStage.VERIFY.value,
                success = { LTokenBySTokenResponseHandler(callback).invoke(it) },
                failure = { LTokenBySTokenFailureHandler(callback).invoke(it) }
            )
    }

    /**
     * 通过stoken获取ltoken
     * @param callback 获取结果回调
     */
    fun getLTokenBySTokenV1(callback: IRefreshTokenCallback?) {
        PorteH5logUtils.report("porte", "l_token_refresh")
        if (PorteInfo.applicationContext == null) {
            callback?.onFailed(-20001, "")
            return
        }
        val currentAccount = PorteAccountManager.getLoggedAccount()
            ?: run {
                callback?.onFailed(-20002, "登录态失效，请重新登录")
                return
            }
        val loginApiService =
            HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
        if (loginApiService == null) {
            callback?.onFailed(-20018, "")
            return
        }
        val cookie = "stoken=${currentAccount.tokenStr};mid=${currentAccount.mid}"
        loginApiService.getLTokenBySToken(sign = RequestUtils.createSign(hashMapOf()), cookie = cookie)
            .dispatchDefault()
            .progressSubscribe(RequestStage.VERIFY.value,
                success = { LTokenBySTokenV1ResponseHandler(callback).invoke(it) },
                failure = { LTokenBySTokenV1FailureHandler(callback).invoke(it) }
            )
    }

    private fun loginByMobileCaptcha(
        activity: Activity, areaCode: String, mobile: String,
        captcha: String, callback: ILoginCallback?
    ) {
        val loginApiService =
            HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
        if (loginApiService == null) {
            callback?.onFailed(-20018, "")
            return
        }
        // The action type is looked up by the plain, unencrypted mobile number. It is null when no
        // entry was recorded for that number.
        val params = hashMapOf(
            "area_code" to RSAUtils.encryptByPublicKey(areaCode),
            "mobile" to RSAUtils.encryptByPublicKey(mobile),
            "captcha" to captcha,
            "action_type" to phoneActionTypeMap[mobile]
        )
        loginApiService.loginByMobileCaptcha(
            sign = RequestUtils.createSign(params), body = RequestUtils.createBody(params)
        )
            .dispatchDefault()
            .progressSubscribe(RequestStage.LOGIN.value,
                success = { LoginByMobileCaptchaResponseHandler(activity, callback, mobile).invoke(it) },
                failure = { LoginByMobileCaptchaErrorHandler(callback).invoke(it) }
            )
    }

    internal fun loginByPassword(
        activity: Activity, aigisParam: String, username: String,
        password: String, callback: ILoginCallback?
    ) {
        val loginApiService =
            HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
        if (loginApiService == null) {
            callback?.onFailed(-20018, "")
            return
        }
        // Both the account name and the password are RSA-encrypted. The plain username and
        // password are still passed to the success handler.
        val params = hashMapOf(
            "account" to RSAUtils.encryptByPublicKey(username),
            "password" to RSAUtils.encryptByPublicKey(password)
        )
        loginApiService.loginByPassword(
            aigis = aigisParam, sign = RequestUtils.createSign(params), body = RequestUtils.createBody(params)
        )
            .dispatchDefault()
            .progressSubscribe(RequestStage.LOGIN.value,
                success = { LoginByPasswordResponseHandler(activity, username, callback, password).invoke(it) },
                failure = { LoginByPasswordErrorHandler(callback).invoke(it) }
            )
    }

    internal fun loginByFlash(activity: Activity, flashToken: String, callback: ILoginCallback?) {
        val loginApiService =
            HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
        if (loginApiService == null) {
            // This balances the onNetworkStart issued before one-key auth, so the loading state
            // does not stay open.
            NetworkProgress.listener?.onNetworkStop()
            callback?.onFailed(-20018, "")
            return
        }
        val params = hashMapOf("flash_token" to flashToken)
        loginApiService.loginByFlash(sign = RequestUtils.createSign(params), body = RequestUtils.createBody(params))
            .dispatchDefault()
            .simpleSubscribe(
                success = { LoginByFlashResponseHandler(activity, callback).invoke(it) },
                failure = { LoginByFlashErrorHandler(callback).invoke(it) }
            )
    }

    internal fun sendLoginCaptcha(
        activity: Activity, aigisParam: String, areaCode: String, mobile: String,
        callback: ISendCaptchaCallback?,
    ) {
        val loginApiService =
            HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
        if (loginApiService == null) {
            callback?.onFailed(-20018, "")
            return
        }
        val params = hashMapOf(
            "area_code" to RSAUtils.encryptByPublicKey(areaCode),
            "mobile" to RSAUtils.encryptByPublicKey(mobile)
        )
        loginApiService.sendLoginCaptcha(
            aigis = aigisParam, sign = RequestUtils.createSign(params), body = RequestUtils.createBody(params)
        )
            .dispatchDefault()
            .progressSubscribe(RequestStage.VERIFY.value,
                success = { LoginCaptchaResponseHandler(activity, mobile, callback, areaCode).invoke(it) },
                failure = { LoginCaptchaErrorHandler(callback).invoke(it) }
            )
    }

    fun afterLogin(
        activity: Activity,
        loginType: LoginType,
        entity: LoginEntity?,
        callback: ILoginCallback?,
        loginName: String? = null,
        nickName: String? = null,
        isBindPhone: Boolean = false // 为 true 时按短信登录类型记录账号
    ) {
        // PorteInfo.loginType always records the requested type. Only the saved account uses the
        // SMS type when isBindPhone is true.
        PorteInfo.setLoginType(loginType.type)
        val currentLoginType = if (isBindPhone) LoginType.SMS_LOGIN else loginType
        val account = entity?.toAccount()
        account?.setType(currentLoginType.type, loginName)
        if (!nickName.isNullOrEmpty()) {
            account?.nickName = nickName
        }
        // This check comes after the safe-call mutations above, so a null entity or account just
        // skips them and fails here with -20003.
        if (account == null || entity == null) {
            PorteLogUtils.reportWarning("internal error in after_login, account null")
            callback?.onFailed(-20003, "")
            return
        }
        // 拉起重新激活弹窗
        val reactivateInfoEntity = entity.reactivateInfoEntity
        // Reactivation is checked before real-name and switch-account handling. When it is
        // required, nothing is saved here and the dialog owns the callback.
        if (reactivateInfoEntity?.required == true) {
            val reactivateInfo = ReactivateInfo(
                account.loginType, account.accountType,
                account.nickName, entity
            )
            ReactivateManager.showReactivateDialog(activity, currentLoginType, reactivateInfo, callback)
            PorteH5logUtils.report("login", "after_login", hashMapOf("stage" to "reactivate", "login_type" to currentLoginType.type))
            return
        }
        // 需要实名时走实名流程
        val realNameInfoEntity = entity.realNameInfoEntity
        if (realNameInfoEntity?.required == true) {
            // The account becomes current without persisting (false) before real-name
            // verification, so the follow-up flow can act on it.
            PorteAccountManager.setCurrentAccount(account, false)
            if (PorteCustomUIHelper.isLoginRealNameEnable) {
                loginRealName(activity, currentLoginType, entity.realNameInfoEntity?.actionType, entity.realNameInfoEntity?.actionTicket, callback,
                    LoginSwitchCurrentAccountAction(callback))
            } else {
                // Without a custom real-name UI, the action type maps to an error code:
                // add_realname gives -20023, update_realname gives -20024, and anything else gives
                // -20000. The action ticket is returned as the message.
                val errCode = when (entity.realNameInfoEntity?.actionType) {
                    "add_realname" -> -20023
                    "update_realname" -> -20024
                    else -> -20000
                }
                callback?.onFailed(
                    errCode,
                    entity.realNameInfoEntity?.actionTicket ?: ""
                )
            }
            PorteH5logUtils.report("login", "after_login", hashMapOf("stage" to entity.realNameInfoEntity?.actionType, "login_type" to currentLoginType.type))
            return
        }
        // Reaching here means neither reactivation nor real-name is required. The final outcome is
        // decided by the switch-account check.
        checkSwitchAccountMys(account, LoginSwitchSaveAccountCopyAction(account, callback), LoginSwitchFailedCopyAction(callback))
    }

    internal fun afterSTokenLogin(loginType: Int?, accountType: Int?, entity: GetTokenByOldTokenEntity?, callback: ILoginCallback?) {
        var account = entity?.toAccount()
        loginType?.let {
            account?.loginType = it
        }
        accountType?.let {
            account?.accountType = it
        }
        entity?.let {
            val realNameInfoEntity = entity.realNameInfoEntity
            if (realNameInfoEntity?.required == true) {
                // The stoken path never shows a real-name UI. It always reports the -20023, -20024
                // or -20000 code to the caller.
                PorteAccountManager.setCurrentAccount(account, false)
                val loginResult = when (entity.realNameInfoEntity?.actionType) {
                    "add_realname" -> -20023
                    "update_realname" -> -20024
                    else -> -20000
                }
                callback?.onFailed(loginResult, (entity.realNameInfoEntity?.actionTicket)?: "")
                PorteH5logUtils.report("login", "afterOldTokenLogin", hashMapOf("msg" to entity.realNameInfoEntity?.actionType))
                return
            }
        }
        // This runs for a null entity too, passing a null account to saveAccount and onSuccess.
        PorteAccountManager.saveAccount(account)
        callback?.onSuccess(account)
    }

    internal fun afterGameTokenLogin(activity: Activity?, accountId: String, loginType: Int?, accountType: Int?, nickName: String?, entity: GetTokenByOldTokenEntity?, callback: ILoginCallback?) {
        val account = entity?.toAccount()
        if (account == null || entity == null) {
            PorteLogUtils.reportWarning("internal error in game_token_login, account null")
            callback?.onFailed(-20003, "")
            return
        }
        loginType?.let {
            account.loginType = it
        }
        accountType?.let {
            account.accountType = it
        }
        nickName?.let {
            account.nickName = it
        }
        entity.realNameInfoEntity.let {
            // When real-name is required and the custom real-name UI is disabled, this returns
            // without invoking the callback. Only the log report is made.
            if (it?.required == true) {
                PorteAccountManager.setCurrentAccount(account, false)
                if (PorteCustomUIHelper.isLoginRealNameEnable) {
                    loginRealName(activity, null, entity.realNameInfoEntity?.actionType, entity.realNameInfoEntity?.actionTicket, callback,
                        AfterGameTokenLoginAction(accountId, loginType, callback))
                }
                PorteH5logUtils.report("login", "afterGameTokenLogin", hashMapOf("msg" to "need realname", "action_type" to entity.realNameInfoEntity?.actionType))
                return
            }
        }
        // Any stored record for this accountId and login type is removed before saving the
        // refreshed account. An empty accountId skips the removal.
        if (accountId.isNotEmpty()) {
            AccountDao.delete(accountId, loginType ?: LoginType.UN_KNOWN.type)
        }
        PorteAccountManager.saveAccount(account)
        callback?.onSuccess(account)
    }

    fun <T> processRisk(
        activity: Activity, loginType: Int, account: String,
        response: Response<CommonResponse<T>>,
        riskLogined: (LoginEntity) -> Unit,
        riskFailed: (Int, String) -> Unit,
        riskCanceled: ((Int) -> Unit)? = null
    ): Boolean {
        PorteInfo.setLoginType(loginType)
        // The verify header is read once and handed to the risk flow with the response message.
        val verifyHeader = response.headers().get("x-rpc-verify")
        when {
            // Risk verification takes precedence over the protective-ban check. When neither
            // applies, the function returns false so the caller continues its normal handling.
            response.body()?.isNeedRiskVerify() == true -> {
                PorteH5logUtils.report("login", "after_login", hashMapOf("stage" to "risk", "login_type" to loginType, "risk_type" to "verify"))
                RiskManager.loginRiskVerify(
                    activity,
                    response.body()?.message, verifyHeader,
                    LoginRiskVerifyCallback(riskLogined, riskFailed, riskCanceled)
                )
            }
            // 防护封禁拦截
            response.body()?.isProtectiveBan() == true -> {
                PorteH5logUtils.report("login", "after_login", hashMapOf("stage" to "risk", "login_type" to loginType, "risk_type" to "protective_ban"))
                val message = response.body()?.message ?: ""
                PorteCustomUIHelper.confirmDialogHandler?.invoke(
                    activity, PorteCustomDialogType.PROTECT_BAN_DIALOG, "重置密码", message, "取消", "重置密码",
                    ProtectiveBanDialogListener(riskCanceled, activity, account, riskFailed)
                )
            }
            else -> return false
        }
        // True means the risk or ban flow now owns the outcome, through riskLogined, riskFailed
        // or riskCanceled.
        return true
    }

    fun loginRealName(activity: Activity?, loginType: LoginType?, actionType: String?, actionTicket: String?,
                              loginCallback: ILoginCallback?, successAction: () -> Unit) {
        // Both real-name flows need an Activity. Without one, the flow fails with -20003.
        if (activity == null) {
            loginCallback?.onFailed(-20003, "")
            PorteLogUtils.reportWarning("internal error in login_real_name, activity null")
            return
        }
        if (actionType == "add_realname") {
            PorteCustomUIHelper.realNameViewHandler?.invoke(
                activity, loginType, LoginRealNameAddListener(loginCallback, actionTicket, successAction)
            )
        } else if (actionType == "update_realname") {
            Porte.rebindRealName(activity, LoginRealNameCallback(
                successAction, loginCallback
            ), actionTicket)
        } else {
            loginCallback?.onFailed(-20003, "")
            PorteLogUtils.reportWarning("internal error in login_real_name, actionType: $actionType")
        }
    }

    fun createCrossToken(baseUrl: String, callback: ICrossLoginCallback) {
        val currentAccount = PorteAccountManager.getLoggedAccount()
            ?: run {
                callback.onFailed(-20002, "登录态失效，请重新登录")
                return
            }
        val loginApiService = HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
        if (loginApiService == null) {
            callback.onFailed(-20018, "")
            return
        }
        val params = hashMapOf("dest" to baseUrl)
        val cookie = "stoken=${currentAccount.tokenStr};mid=${currentAccount.mid}"
        // The request is bounded to 3 seconds. A timeout is delivered to the failure handler like
        // any other error.
        loginApiService.createCrossLoginToken(sign = RequestUtils.createSign(params), cookie = cookie, body = RequestUtils.createBody(params))
            .timeout(3, TimeUnit.SECONDS)
            .dispatchDefault()
            .progressSubscribe(RequestStage.VERIFY.value,
                success = { CreateCrossTokenByGameTokenResponseHandler(callback).invoke(it) },
                failure = { CreateCrossTokenErrorHandler(callback).invoke(it) }
            )
    }

    fun createCrossTokenByGameToken(baseUrl: String, callback: ICrossLoginCallback) {
        val currentAccount = PorteAccountManager.getLoggedAccount()
        // Both aid and tokenStr must be present here, whereas createCrossToken only requires a
        // logged account.
        if (currentAccount?.aid == null || currentAccount.tokenStr == null) {
            callback.onFailed(-20002, "登录态失效，请重新登录")
            return
        }
        val loginApiService = HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
        if (loginApiService == null) {
            callback.onFailed(-20018, "")
            return
        }
        // An aid that fails Int parsing is sent as account_id 0 instead of failing the request.
        // For example, "abc" is sent as 0.
        val params = hashMapOf("dest" to baseUrl, "game_token" to currentAccount.tokenStr, "account_id" to try { currentAccount.aid?.toInt() } catch (e: Exception) { 0 })
        loginApiService.createCrossLoginTokenByGameToken(sign = RequestUtils.createSign(params), cookie = "", body = RequestUtils.createBody(params))
            .timeout(3, TimeUnit.SECONDS)
            .dispatchDefault()
            .progressSubscribe(RequestStage.VERIFY.value,
                success = { CreateCrossTokenByGameTokenResponseHandler(callback).invoke(it) },
                failure = { CreateCrossTokenByGameTokenErrorHandler(callback).invoke(it) }
            )
    }

    fun loginRequestErrorReport(host: String, path: String, errMsg: String) {
        val url = try {
            (if (host.endsWith("/")) host.dropLast(1) else host) + "/" + path
        } catch (e:Exception) {
            ""
        }
        PorteH5logUtils.alarmLocalNetworkError(url, errMsg)
        // The external listener is notified after the local alarm, and only if one was registered.
        loginFlowErrorListener?.onHttpRequestError(url, errMsg)
    }

    /**
     * 未设置切换账号处理时直接继续，否则交由外部处理决定是否继续
     */
    internal fun checkSwitchAccountMys(account: Account?, successProcess: () -> Unit, failedProcess: () -> Unit) {
        // With no switch-account handler registered, login proceeds at once. Otherwise the handler
        // decides whether successProcess or failedProcess runs.
        if (PorteCustomUIHelper.switchAccountHandler == null) {
            successProcess()
        } else {
            PorteCustomUIHelper.switchAccountHandler?.invoke(account ?: return successProcess(), SwitchAccountMysCallback(successProcess, failedProcess))
        }
    }
}
