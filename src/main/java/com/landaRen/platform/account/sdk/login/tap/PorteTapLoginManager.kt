package com.landaren.platform.account.sdk.login.tap

import android.app.Activity
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.entity.LinkEntity
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.login.tap.web.TapLoginReport
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.network.HttpUtils
import com.landaren.platform.account.sdk.network.RequestStage
import com.landaren.platform.account.sdk.network.RequestUtils
import com.landaren.platform.account.sdk.network.dispatchDefault
import com.landaren.platform.account.sdk.network.progressSubscribe
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import com.landaren.platform.thirdparty.tap.TapActionTicketResult
import com.taptap.sdk.core.TapTapLanguage
import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.core.TapTapSdkOptions
import com.taptap.sdk.login.TapTapLogin

/**
 * TapTap 登录实现具体入口
 */
public object PorteTapLoginManager {

    /**
     * Error code the verify flow can compare against when a TapTap account has no linked account
     * on the server side.
     */
    internal const val TAP_NOT_BIND_CODE = -3304

    /**
     * Does nothing without an application context; any SDK init exception is reported and
     * swallowed, so a failed init never reaches the caller.
     */
    public fun init() {
        if (PorteInfo.applicationContext == null) {
            return
        }
        try {
            val opt = TapTapSdkOptions(
                clientId = PorteInfo.taptapId,
                clientToken = PorteInfo.taptapToken,
                region = 0,
                preferredLanguage = TapTapLanguage.ZH_HANS
            )
            // Context is read again because it may have changed since the null check above.
            PorteInfo.applicationContext?.let {
                TapTapSdk.init(it, opt)
            }
        } catch (e: Exception) {
            PorteLogUtils.reportError(e.stackTraceToString())
        }
    }

    /**
     * Starts TapTap authorization asking only for the public profile scope; the result arrives
     * through TapVerifyCallback.
     */
    public fun verify(activity: Activity, callback: ILoginCallback) {
        TapLoginReport.reportTapLoginInvoke()
        // Empty client id or token fails fast with -22000 and an empty message, before the TapTap
        // SDK is touched.
        if (PorteInfo.taptapId.isEmpty() || PorteInfo.taptapToken.isEmpty()) {
            PorteLogUtils.reportWarning("no taptap client id or token")
            callback.onFailed(-22000, "")
            return
        }
        PorteH5logUtils.report(
            "taptap",
            "open_tap",
        )
        // If loginWithScopes throws, the failure is only reported and the callback is never
        // invoked, so the caller gets no result.
        try {
            TapTapLogin.loginWithScopes(
                activity,
                setOf("public_profile").toTypedArray(),
                callback = TapTapLoginCallback(activity, callback)
            )
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
            TapLoginReport.reportTapTapFailed()
            PorteH5logUtils.alarm(
                business = "taptap",
                event = "open_tap",
                errorCode = -1,
                errorMessage = e.message.toString(),
            )
        }
    }

    /**
     * Exchanges a TapTap access token for a login session; register_new is false, so this call
     * never creates an account. If the service cannot be created it returns silently without
     * calling back.
     */
    internal fun tapVerify(activity: Activity, accessToken: String, callback: ILoginCallback) {
        val loginService =
            HttpUtils.create(TapLoginApiServices::class.java, PorteInfo.loginBaseUrl) ?: return
        val params = hashMapOf<String, Any>(
            "register_new" to false,
            "thirdparty_type" to "tp",
            "token" to accessToken,
        )
        loginService.loginByThirdparty(
            body = RequestUtils.createBody(params),
            sign = RequestUtils.createSign(params)
        ).dispatchDefault().progressSubscribe(
            RequestStage.LOGIN.value,
            success = TapVerifyResponseHandler(callback, activity, accessToken),
            failure = TapVerifyErrorHandler(callback)
        )
    }

    /**
     * Binding a phone first needs an action ticket derived from the TapTap token; the web bind
     * flow continues in BindPhoneWebCallback.
     */
    internal fun bindPhone(activity: Activity, accessToken: String, callback: ILoginCallback) {
        createActionTicket(accessToken, BindPhoneTicketCallback(activity, callback))
    }

    /**
     * Finishes login with an action ticket after the phone bind succeeds, marking the result as a
     * bind result.
     */
    internal fun loginByTicket(activity: Activity, ticket: String, callback: ILoginCallback) {
        val loginService = HttpUtils.create(
            TapLoginApiServices::class.java, PorteInfo.loginBaseUrl
        )
        if (loginService == null) {
            PorteLogUtils.reportError("create api service failed!")
            return
        }
        val params = hashMapOf(
            "action_ticket" to ticket
        )
        loginService.loginByThirdpartyBindMobileTicket(
            body = RequestUtils.createBody(params),
            sign = RequestUtils.createSign(params)
        ).dispatchDefault().progressSubscribe(
            RequestStage.LOGIN.value,
            success = {
                if (it.body()?.isSuccess == true) {
                    // A success response without data is treated as a network error (-22007).
                    val entity = it.body()?.data
                    if (entity == null) {
                        callback.onFailed(-22007, "网络异常，请检查网络环境后再试")
                        return@progressSubscribe
                    }

                    LoginManager.afterLogin(
                        activity,
                        LoginType.TAP_LOGIN,
                        entity,
                        callback,
                        nickName = getNickName(entity.userInfoEntity?.linkEntities),
                        isBindPhone = true,
                    )
                } else {
                    // processRisk returns false when the response is not a risk case it handles;
                    // only then is the failure reported here, using the server retCode or else the
                    // HTTP status.
                    if (!LoginManager.processRisk(
                            activity = activity,
                            loginType = LoginType.TAP_LOGIN.type,
                            account = "",
                            response = it,
                            riskLogined = {
                                LoginManager.afterLogin(
                                    activity,
                                    LoginType.TAP_LOGIN,
                                    it,
                                    callback,
                                    nickName = getNickName(it.userInfoEntity?.linkEntities),
                                    isBindPhone = true,
                                )
                            },
                            riskFailed = RiskTypeHandler(callback),
                            riskCanceled = RiskErrorHandler(callback)
                        )
                    ) {
                        TapLoginReport.reportTapLoginFailed()
                        callback.onFailed(
                            it.body()?.retCode ?: it.code(),
                            it.body()?.message ?: "网络异常，请检查网络环境后再试"
                        )
                    }
                }
            },
            failure = {
                TapLoginReport.reportTapLoginFailed()
                LoginManager.loginRequestErrorReport(
                    PorteInfo.loginBaseUrl,
                    "account/ma-cn-passport/app/loginByThirdpartyBindMobileTicket",
                    it.message ?: ""
                )
                callback.onFailed(CommonResponse.clientNetErrCode(it), "网络异常，请检查网络环境后再试")
            }
        )
    }

    /**
     * 创建ActionTicket
     */
    private fun createActionTicket(
        accessToken: String,
        callback: (TapActionTicketResult, String) -> Unit,
    ) {
        // A null service is only logged and the callback is never invoked, so the caller waits
        // with no result.
        val loginService = HttpUtils.create(
            TapLoginApiServices::class.java, PorteInfo.loginBaseUrl
        )
        if (loginService == null) {
            PorteLogUtils.reportError("create api service failed!")
            return
        }
        val params = hashMapOf(
            "thirdparty_type" to "tp",
            "token" to accessToken,
        )
        loginService.createThirdpartyBindMobileActionTicket(
            body = RequestUtils.createBody(params),
            sign = RequestUtils.createSign(params)
        ).dispatchDefault().progressSubscribe(
            RequestStage.VERIFY.value,
            success = {
                if (it.isSuccess) {
                    // A successful response whose ticket is null or empty is still reported as
                    // FAILED.
                    val ticket = it.data?.actionTicket
                    if (ticket.isNullOrEmpty()) {
                        callback(
                            TapActionTicketResult.FAILED,
                            "网络异常，请检查网络环境后再试"
                        )
                        return@progressSubscribe
                    }
                    // On SUCCESS the second argument carries the ticket; on FAILED it carries a
                    // user-facing message.
                    callback(TapActionTicketResult.SUCCESS, ticket)
                } else {
                    PorteLogUtils.reportWarning("taplogin create ticket failed: ${it.retCode}, ${it.message}")
                    callback(TapActionTicketResult.FAILED, it.message ?: "网络异常，请检查网络环境后再试")
                }
            },
            failure = {
                PorteH5logUtils.alarmLocalNetworkError(
                    "createThirdpartyBindMobileActionTicket",
                    it.message
                )
                callback(TapActionTicketResult.FAILED, "网络异常，请检查网络环境后再试")
            }
        )
    }

    /**
     * Returns the nickname of the first link whose thirdparty is "tp"; null when the list is null,
     * empty or has no such link.
     */
    internal fun getNickName(linkEntity: List<LinkEntity>?): String? {
        linkEntity?.forEach {
            if (it.thirdparty == "tp") {
                return it.nickname
            }
        }
        return null
    }
}
