package com.landaRen.sdk.platform.module.user

import android.webkit.CookieManager

import com.torvinor.module.platform.http.ProgressSubscriber
import com.torvinor.module.platform.module.user.PersonalInfoViewUtils
import com.torvinor.module.platform.utils.PlatformTools
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.MDKInternal
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.constants.MdkDomain
import com.landaRen.sdk.platform.entity.GetCookieTokenEntity
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.web.WebManager
import com.landaRen.support.utils.LogUtils
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IAccountModule
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.platform.account.sdk.callback.IExchangeTokenCallback
import com.landaren.platform.account.sdk.callback.ILoginFindPasswordCallback
import com.landaren.platform.account.sdk.constant.TokenType

import kotlin.jvm.JvmStatic

/**
 * @description 用户中心管理
 */
object UserManager {
    /**
     * 60 * 60 * 24 * 30 = 2,592,000 seconds, which is 30 days.
     */
    const val COOKIE_DEFAULT_AGE = 60 * 60 * 24 * 30
    const val COOKIE_DOMAIN = "landaren.com"
    const val UNI_WEBVIEW = "uniwebview"
    @JvmField
    var mCallback: IAccountModule.IUserCenterCallback? = null

    /**
     * 获取用户中心回调信息
     */
    @JvmStatic
    val ucCallback: IAccountModule.IUserCenterCallback?
        get() = mCallback

    /**
     * 打开用户中心
     */
    @JvmStatic
    fun openUserCenter(callback: IAccountModule.IUserCenterCallback?) {
        // The callback is stored before the checks, so ucCallback returns it even when opening
        // fails.
        mCallback = callback
        if (MDKTools.isActivityEmpty()) {
            LogUtils.e("please init first")
            callback?.onFailed(-1, "open failed, not init")
            return
        }
        if (MDKAccountManager.getCurrentAccount() == null) {
            ReplaceableUIManager.showToast(MDKTools.getString("login_first"))
            callback?.onFailed(-1, "open failed, not login")
            return
        }
        val currentAccount = MDKAccountManager.getCurrentAccount()
        // Type 3 accounts, or builds without passport, always use the h5 user center. Everything
        // else goes through the passport UI.
        if (currentAccount != null && currentAccount.type == 3 || !MDKInternal.isOpenPassport()) {
            openOldUserCenter()
        } else {
            openUserCenterFromPassport()
        }
    }

    /**
     * 打开旧版 h5 用户中心
     */
    private fun openOldUserCenter() {
        var account: String? = ""
        var mid: String? = ""
        // Type 3 accounts leave token and uid as empty strings in the url. Other accounts pass
        // their uid and token, or null if the account vanished in the meantime.
        if (MDKAccountManager.getCurrentAccount() != null && MDKAccountManager.getCurrentAccount()
                ?.type == 3
        ) {
            // 该类型账号不传递 token 与 uid
        } else {
            mid = MDKAccountManager.getCurrentAccount()?.uid
            account = MDKAccountManager.getCurrentAccount()?.token
        }
        var url: String = MdkDomain.webUserCenter
        if (MDKAccountManager.getCurrentAccount() != null && MDKAccountManager.getCurrentAccount()
                ?.type == 4
        ) {
            // Appended to the format template before formatting, so the five format arguments are
            // unaffected.
            url += "&plat=taptap"
        }
        // The argument order must match the placeholders in webUserCenter: app id, token, uid,
        // combo id, game key.
        WebManager.getInstance().load(
            String.format(
                url,
                ConfigCenter.currentConfig().passportAppId,
                account,
                mid,
                MDKConfig.getInstance().gameConfig.comboId,
                MDKConfig.getInstance().gameConfig.gameKey
            ), null, null, 8, MDKTools.getString("user_center")
        )
    }

    /**
     * 使用 passport 提供的用户中心
     */
    private fun openUserCenterFromPassport() {
        val passport = MDKInternal.passportPlatform()
        passport?.openUserCenter(
            MDKConfig.getInstance().activity,
            PassportUserCenterCallback(passport),
            SDKInfo.getEnvInfo().appId.toString()
        )
    }

    /**
     * Marks the user as logged out and then notifies every registered callback with
     * onAccountSwitch. It throws if notifyCallbacks is null.
     */
    internal fun userCenterClearAccount() {
        MDKAccountManager.setLoginStatus(false)
        //清除账号信息，通知所有注册的回调
        val callbacks = LoginManager.getInstance().notifyCallbacks
        for (cb in callbacks!!) {
            cb.onAccountSwitch()
        }
    }

    /**
     * 忘记密码
     */
    @JvmStatic
    fun openForgetPassword() {
        if (MDKInternal.isOpenPassport()) {
            val passport = MDKInternal.passportPlatform()
            passport?.loginFindPassword(ComboApplication.getCurrentActivity(), object : ILoginFindPasswordCallback {
                override fun onSuccess(userName: String) {
                    ReplaceableUIManager.showToast(MDKTools.getString("change_password_success"), "positive")
                    LoginManager.getInstance().accountLoginWithUsername(userName)
                }

                override fun onClosed() {
                }
            })
        } else {
            LoginManager.getInstance().showWeb(MdkDomain.webForgetPwd)
        }
    }

    @JvmStatic
    fun openPersonalInfo() {
        // Reports the "call" stage before the token fetch, so a fetch that fails is logged between
        // "call" and "failed".
        MDKKibanaReport.report("web", "open_personal_info", 0, null, hashMapOf("stage" to "call"))
        getCookieToken({ type, cookieList ->
            val clientType = PlatformTools.clientTypeStr(
                SDKInfo.getClientType()
            )
            val url = String.format(
                MdkDomain.webPersonalInfo,
                SDKInfo.getCallerInfo().language,
                SDKInfo.gameBiz(),
                SDKInfo.game(),
                MDKConfig.getInstance().gameConfig?.region ?: "",
                clientType,
                SDKInfo.getChannelId(),
                type
            )
            // Old cookies are reset before the new ones are synced, because the reset writes empty
            // values to names that the sync may then overwrite. Swapping the two calls would wipe
            // the fresh token. A null list (type 3 accounts) leaves cookies untouched.
            cookieList?.let {
                resetCookies(url)
                syncCookies(url, it)
            }
            PersonalInfoViewUtils.open(
                url,
            )
            MDKKibanaReport.report("web", "open_personal_info", 0, null, hashMapOf("stage" to "succeed", "url" to url))
        }, {

        })
    }

    /**
     * Blanks any account or token cookie already held for this url, old and v2 names alike, so a
     * cookie from an earlier account or login path is not sent next to the new one. Returns
     * without change when url is empty or no cookie is stored for it.
     */
    internal fun resetCookies(url: String) {
        if (!(url.length > 0)) return
        val list = setOf(
            "account_id=",
            "cookie_token=",
            "account_id_v2=",
            "account_mid_v2=",
            "cookie_token_v2="
        )
        val cookie = CookieManager.getInstance().getCookie(url) ?: return
        val removeList = mutableListOf<String>().apply {
            list.forEach {
                // Plain substring match, so "account_id=" also matches inside "account_id_v2=".
                // That only means an extra blank write, never a missed one.
                if (cookie.contains(it)) {
                    add(it)
                }
            }
        }
        syncCookies(url, removeList)
    }


    /**
     * Hands succeedAction a type flag and a cookie list. 1 with null means no cookie applies to
     * the account. 0 with a list means cookies were fetched. The flag ends up as the last format
     * argument of the personal-info url. failedAction runs after a toast or report on every
     * failure path.
     */
    private fun getCookieToken(
        succeedAction: ((Int, List<String>?) -> Unit)?,
        failedAction: (() -> Unit)?
    ) {
        val account = MDKAccountManager.getCurrentAccount()
        if (account == null) {
            ReplaceableUIManager.showToast(PlatformTools.getString("list_token_request_fail"))
            MDKKibanaReport.report(
                "web",
                "open_personal_info",
                0,
                null,
                hashMapOf("stage" to "failed", "reason" to "no account")
            )
            failedAction?.invoke()
            return
        }
        if (account.type == 3) {
            // 该类型账号不获取 cookie
            succeedAction?.invoke(1, null)
            return
        }
        if (MDKInternal.isOpenPassport()) {
            MDKInternal.passportPlatform()?.exchangeToken(
                TokenType.TOKEN_TYPE_COOKIE_TOKEN.type,
                account.mid ?: "",
                account.token,
                TokenType.TOKEN_TYPE_STOKEN.type,
                object : IExchangeTokenCallback {
                    override fun onFailed(code: Int, msg: String) {
                        MDKKibanaReport.report(
                            "web",
                            "open_personal_info",
                            -1,
                            null,
                            hashMapOf(
                                "stage" to "failed",
                                "reason" to "exchange token",
                                "code" to code,
                                "msg" to msg
                            )
                        )
                        ReplaceableUIManager.showToast(PlatformTools.getString("list_token_request_fail"))
                        failedAction?.invoke()
                    }

                    // Passport path builds v2 cookie names. A null account still yields entries
                    // such as "account_id_v2=null", because string templates print null.
                    override fun onSuccess(account: com.landaren.platform.account.sdk.bean.Account?) {
                        val cookie = listOf(
                            "account_id_v2=${account?.aid}",
                            "account_mid_v2=${account?.mid}",
                            "cookie_token_v2=${account?.tokenStr}"
                        )
                        succeedAction?.invoke(0, cookie)
                    }
                }
            )
        } else {
            // A uid that does not parse as Int is sent as null rather than throwing.
            AccountService.getCookieToken(account.uid.toIntOrNull(), account.token)
                .subscribe(object : ProgressSubscriber<GetCookieTokenEntity?>() {
                    override fun call(entity: GetCookieTokenEntity?) {
                        val uid = entity?.uid
                        val cookieToken = entity?.cookieToken
                        // Both uid and cookieToken must be present, otherwise the call counts as a
                        // failure and no cookie is set.
                        if (cookieToken != null && uid != null) {
                            val cookie = listOf(
                                "account_id=${uid}",
                                "cookie_token=$cookieToken"
                            )
                            succeedAction?.invoke(0, cookie)
                        } else {
                            ReplaceableUIManager.showToast(PlatformTools.getString("list_token_request_fail"))
                            failedAction?.invoke()
                        }
                    }

                    override fun getAPIExceptionShow(): String {
                        return PlatformTools.getString("list_token_request_fail")
                    }

                    override fun onError(e: Throwable?) {
                        // super.onError runs first so the subscriber's default error handling
                        // happens before the report and failedAction.
                        super.onError(e)
                        MDKKibanaReport.report(
                            "web",
                            "open_personal_info",
                            -1,
                            null,
                            hashMapOf(
                                "stage" to "failed",
                                "reason" to "exchange token",
                                "msg" to e?.message
                            )
                        )
                        failedAction?.invoke()
                    }
                })
        }

    }

    /**
     * Writes each "name=value" entry as a cookie scoped to COOKIE_DOMAIN with Path=/ and a 30-day
     * Max-Age, then flushes so the WebView sees it on its next request. Entries from resetCookies
     * end in "=" with no value, so they overwrite those cookies with an empty value.
     */
    internal fun syncCookies(url: String, cookieList: List<String>) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        cookieList.forEach {
            val cookie = "$it; Path=/; Domain=$COOKIE_DOMAIN; Max-Age=$COOKIE_DEFAULT_AGE"
            cookieManager.setCookie(url, cookie)
        }

        cookieManager.flush()
    }
}
