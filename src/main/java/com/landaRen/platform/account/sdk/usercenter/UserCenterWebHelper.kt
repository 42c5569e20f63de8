package com.landaren.platform.account.sdk.usercenter

import android.app.Activity
import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.PorteTokenManager
import com.landaren.platform.account.sdk.bean.Account
import com.landaren.platform.account.sdk.callback.IRefreshTokenCallback
import com.landaren.platform.account.sdk.constant.LogoutType
import com.landaren.platform.account.sdk.constant.UserCenterStage
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.report.PorteReportUtils
import com.landaren.platform.account.sdk.ui.IPorteWebEventListener
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.webview.PorteWebViewHelper
import com.landaren.platform.account.sdk.webview.js.IWebNotifyCallback
import com.landaren.platform.account.sdk.webview.js.JsFactory
import com.landaren.platform.account.sdk.webview.js.WebNotifyBridge
import com.landaren.platform.account.sdk.webview.js.WebNotifyData
import org.json.JSONObject

object UserCenterWebHelper {

    /**
     * 登录的账号
     *
     * @hide
     */
    private var account: Account? = null

    /**
     * 打开用户中心html页面
     *
     * @param activity 用于打开网页的上下文对象
     * @param callback 设置打开/关闭回调
     * @param comboAppId 用于combo游戏获取复合账号信息
     * @param isHideAddress 是否隐藏收货地址
     */
    fun openWeb(
        activity: Activity,
        callback: IUserCenterCallback?,
        comboAppId: String? = null,
        isHideAddress: Boolean
    ) {
        account = PorteAccountManager.getLoggedAccount()
        // The account is stored in the object field here; the page callbacks and getCookieList
        // later read it, so a second openWeb before the first page closes replaces it for both.
        if (account == null || account!!.mid.isNullOrEmpty() || account!!.aid.isNullOrEmpty()) {
            PorteReportUtils.reportAccountCenter(UserCenterStage.OPEN_USER_CENTER.stage, 2)
            callback?.onResult(UserCenterCallbackType.ACCOUNT_INVALID, -20002, "")
            return
        }
        // With no cookie token, the page cannot authenticate, so one is fetched from the sToken
        // first; openUserCenter then reads it again through getCookieList.
        val token = PorteTokenManager.obtainCookieToken()
        if (token.isNullOrEmpty()) {
            // 通过sToken刷新cookieToken
            LoginManager.getCookieTokenBySToken(object : IRefreshTokenCallback {
                override fun onSuccess(token: String) {
                    openUserCenter(activity, callback, comboAppId, isHideAddress)
                }

                // A failed refresh reports the same stage and status 2 as an invalid account but
                // returns FAILED with the server's code instead of -20002.
                override fun onFailed(code: Int, msg: String) {
                    PorteReportUtils.reportAccountCenter(
                        UserCenterStage.OPEN_USER_CENTER.stage,
                        2
                    )
                    callback?.onResult(UserCenterCallbackType.FAILED, code, msg)
                }
            }, true)
        } else {
            // cookieToken存在，直接打开用户中心h5页面
            openUserCenter(activity, callback, comboAppId, isHideAddress)
        }
    }

    private fun openUserCenter(
        activity: Activity,
        callback: IUserCenterCallback?,
        comboAppId: String? = null,
        isHideAddress: Boolean
    ) {
        // With no web handler registered, the call returns silently and the callback is never
        // invoked.
        val listener = PorteCustomUIHelper.webHandler ?: return
        val notifyCallback = object : IWebNotifyCallback {
            override fun onNotify(data: WebNotifyData) {
                // Only notifications of type "uc" are handled; the page's success and failure URLs
                // both name "resultCallback:uc", so other types are ignored. The bridge is
                // unregistered before the code is checked, so each opening delivers at most one
                // result and a failed result also detaches it.
                if (data.type == "uc") {
                    PorteWebViewHelper.unRegisterJSBridge()
                    if (data.code == 0) {
                        PorteWebViewHelper.webCallClose()
                        when (data.scene) {
                            "change_password" -> {
                                try {
                                    val jsonObject = data.responseData?.let { JSONObject(it) }
                                    val jsonObjectData = jsonObject?.optJSONObject("data")
                                    val sToken = jsonObjectData?.optString("new_game_token") // 请求的新的 sToken
                                    val currentAccount = PorteAccountManager.getCurrentAccount()
                                    // A missing or empty aid becomes an empty string, and the new
                                    // sToken is then not stored, though web tokens are still
                                    // cleared below.
                                    val accountUid = if (currentAccount?.aid.isNullOrEmpty()) "" else currentAccount?.aid!!
                                    if (!sToken.isNullOrEmpty() && accountUid != "") {
                                        PorteAccountManager.updateToken(accountUid, sToken)
                                    }

                                    // 清除该账号的 web token
                                    val mid = if (account?.mid.isNullOrEmpty()) "" else account!!.mid!!
                                    PorteTokenManager.clearWebTokens(mid)

                                    callback?.onResult(UserCenterCallbackType.CHANGE_PWD, null, "")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    PorteH5logUtils.report(
                                        "userCenter",
                                        "openUserCenter",
                                        hashMapOf("error" to e.message)
                                    )
                                }
                            }
                            "close_account" -> {
                                // A host-provided logout handler takes priority.
                                // LoginManager.logout runs only when no handler is registered,
                                // because the elvis applies only when getLogoutHandler() returns
                                // null.
                                PorteCustomUIHelper.logoutHandler?.invoke(
                                    LogoutType.DELETE,
                                    PorteAccountManager.getLoggedAccount()
                                ) ?: LoginManager.logout(
                                    LogoutType.DELETE,
                                    PorteAccountManager.getLoggedAccount(),
                                    null
                                )
                                callback?.onResult(
                                    UserCenterCallbackType.UNREGISTER,
                                    null,
                                    ""
                                )
                            }
                            "token_invalid" -> {
                                PorteCustomUIHelper.logoutHandler?.invoke(
                                    LogoutType.TOKEN,
                                    PorteAccountManager.getLoggedAccount()
                                ) ?: LoginManager.logout(
                                    LogoutType.TOKEN,
                                    PorteAccountManager.getLoggedAccount(),
                                    null
                                )
                                // The logout above has already run, so a malformed response only
                                // loses the callback and the message; the logout is not undone.
                                try {
                                    val jsonObject = data.responseData?.let { JSONObject(it) }
                                    val message = jsonObject?.optString("message")
                                    callback?.onResult(
                                        UserCenterCallbackType.ACCOUNT_INVALID,
                                        -20002,
                                        message ?: ""
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    PorteH5logUtils.report(
                                        "userCenter",
                                        "openUserCenter",
                                        hashMapOf("error" to e.message)
                                    )
                                }
                            }
                            "switch_account" -> {
                                // Switching accounts passes no account to the logout, unlike the
                                // delete and token cases, which pass the logged account.
                                PorteCustomUIHelper.logoutHandler?.invoke(
                                    LogoutType.GAME_LOGOUT,
                                    null
                                ) ?: LoginManager.logout(
                                    LogoutType.GAME_LOGOUT,
                                    null,
                                    null
                                )
                                callback?.onResult(
                                    UserCenterCallbackType.SWITCH_ACCOUNT,
                                    null,
                                    ""
                                )
                            }
                            else -> {
                                callback?.onResult(
                                    UserCenterCallbackType.FAILED,
                                    null,
                                    data.message ?: ""
                                )
                            }
                        }
                    } else {
                        callback?.onResult(
                            UserCenterCallbackType.FAILED,
                            data.code,
                            data.message ?: ""
                        )
                    }
                }
            }
        }
        // The bridge name must match "resultCallback" in the success and failure URLs built by
        // getUrl; it is registered before the page is shown so that no result is missed.
        JsFactory.register("resultCallback", WebNotifyBridge(notifyCallback))
        val userCenterUrl = getUrl(comboAppId, isHideAddress)
        val cookies = getCookieList()
        // Cookies are synced before the handler opens the URL, so the first page request already
        // carries them.
        PorteWebViewHelper.syncCookies(userCenterUrl, cookies)
        PorteReportUtils.reportAccountCenter(UserCenterStage.OPEN_USER_CENTER.stage, 1)
        listener(
            activity,
            userCenterUrl,
            false,
            object : IPorteWebEventListener {
                override fun onClose() {
                    // The close event is reported independently of any result from the bridge, so
                    // a caller may receive both a result and CLOSE for one opening.
                    callback?.onResult(UserCenterCallbackType.CLOSE, null, "")
                }
            }
        )
    }

    private fun getUrl(
        comboAppId: String?,
        isHideAddress: Boolean
    ) =
        if (comboAppId.isNullOrEmpty()) {
            val baseUrl = (PorteInfo.webPlatBaseUrl +
                    "?client_type=" + PorteInfo.clientType +
                    "&game_biz=" + PorteInfo.gameBiz +
                    "&app_id=" + PorteInfo.appId +
                    "&app_version=" + PorteInfo.appVersion +
                    "&succ_back_type=resultCallback%3Auc" +
                    "&fail_back_type=resultCallback%3Auc" +
                    "&layout=2" +
                    "&uc_type=2")
            // The hide_address parameter must come before the fragment; after "#" it would not be
            // part of the query string.
            if (isHideAddress) "$baseUrl&hide_address=1#/user-center" else "$baseUrl#/user-center"
        } else {
            PorteInfo.webPlatBaseUrl +
                    "?client_type=" + PorteInfo.clientType +
                    "&game_biz=" + PorteInfo.gameBiz +
                    "&app_id=" + PorteInfo.appId +
                    "&app_version=" + PorteInfo.appVersion +
                    "&combo_appid=" + comboAppId +
                    "&succ_back_type=resultCallback%3Auc" +
                    "&fail_back_type=resultCallback%3Auc" +
                    "&layout=2" +
                    "&uc_type=1" + "#/game-user-center"
        }

    private fun getCookieList(): List<String> {
        // Both the v2 and the unsuffixed cookie names are sent with the same aid and token values.
        // A missing value produces an empty cookie such as "account_id=" instead of leaving the
        // cookie out.
        val accountId = "account_id_v2=${if (account?.aid.isNullOrEmpty()) "" else account!!.aid}"
        val accountMid = "account_mid_v2=${if (account?.mid.isNullOrEmpty()) "" else account!!.mid}"
        val cookieTokenV2 = "cookie_token_v2=${PorteTokenManager.obtainCookieToken() ?: ""}"
        val accountIdOld = "account_id=${if (account?.aid.isNullOrEmpty()) "" else account!!.aid}"
        val cookieTokenOld = "cookie_token=${PorteTokenManager.obtainCookieToken() ?: ""}"
        return listOf(accountId, accountMid, cookieTokenV2, accountIdOld, cookieTokenOld)
    }

}
