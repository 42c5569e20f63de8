package com.landaren.platform.account.sdk.login.douyin

import android.app.Activity
import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.entity.LoginEntity
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.network.HttpUtils
import com.landaren.platform.account.sdk.network.RequestStage
import com.landaren.platform.account.sdk.network.RequestUtils
import com.landaren.platform.account.sdk.network.customSubscribe
import com.landaren.platform.account.sdk.network.dispatchDefault
import com.landaren.platform.account.sdk.network.progressSubscribe
import com.landaren.platform.account.sdk.network.simpleSubscribe
import java.util.concurrent.TimeUnit

/**
 * @Desc: 抖音登录相关接口
 */
object PorteDouYinLoginManager {

    /**
     * 预登录，验证本机号码 token
     *
     * @param token 抖音返回的 token
     * @param callback 回调
     */
    fun preLoginByDouYinFlash(token: String, callback: PreLoginCallback) {
        // Each call builds its own service against the current login base URL, so a changed base
        // URL takes effect on the next request.
        val apiServices = HttpUtils.create(
            DouYinLoginApiServices::class.java,
            PorteInfo.loginBaseUrl
        )
        // When the service cannot be created the method returns with no callback and no report, so
        // a caller waiting on the callback hears nothing.
        if (apiServices == null) {
            // 接口初始化失败
            return
        }
        val requestBody = hashMapOf<String, Any>(
            "token" to token,
        )
        // The start event is reported before the request goes out, so every start is followed by
        // exactly one success or failed event from the handlers below.
        DouYinLoginReport.reportGetPhoneStart()
        apiServices.preLoginByDouYinFlash(
            sign = RequestUtils.createSign(requestBody),
            body = RequestUtils.createBody(requestBody)
        ).timeout(4, TimeUnit.SECONDS)
            .dispatchDefault()
            .simpleSubscribe(
                {
                    // A missing mobile becomes an empty string, so onSuccess never receives null;
                    // the token passed back is the caller's own input.
                    if (it.isSuccess) {
                        val mobile = it.data?.mobile ?: ""
                        callback.onSuccess(token, mobile)
                        DouYinLoginReport.reportGetPhoneSuccess()
                    } else {
                        // When the server gives no code, -20010 is used, so onFailed always gets a
                        // non-null code and message.
                        val code = it.retCode ?: -20010
                        val message = it.message ?: "网络异常，请检查网络环境后再试"
                        callback.onFailed(code, message)
                        DouYinLoginReport.reportGetPhoneFailed()
                    }
                },
                {
                    // Transport errors, including the four-second timeout, are mapped to a client
                    // network code rather than a server retCode.
                    callback.onFailed(
                        CommonResponse.clientNetErrCode(it),
                        "网络异常，请检查网络环境后再试"
                    )
                    DouYinLoginReport.reportGetPhoneFailed()
                }
            )
    }

    /**
     * 抖音闪验快捷登录
     *
     * @param activity 调起sdk所在的activity
     * @param token 抖音返回的 token
     * @param callback 回调
     */
    fun loginByDouYinFlash(activity: Activity, token: String, callback: ILoginCallback?) {
        val apiServices = HttpUtils.create(
            DouYinLoginApiServices::class.java,
            PorteInfo.loginBaseUrl
        )
        if (apiServices == null) {
            // 接口初始化失败
            return
        }
        val requestBody = hashMapOf<String, Any>(
            "token" to token,
        )
        // Unlike the pre-login, this request has no timeout, so it ends only through the progress
        // subscriber's success or error.
        DouYinLoginReport.reportPhoneLoginStart()
        apiServices.loginByDouYinFlash(
            sign = RequestUtils.createSign(requestBody),
            body = RequestUtils.createBody(requestBody)
        )
            .dispatchDefault()
            .progressSubscribe(
                stage = RequestStage.LOGIN.value,
                success = { entityResponse ->
                    val body = entityResponse.body()
                    if (body == null || !body.isSuccess) {
                        // A failed or empty body is first offered to risk handling; when that
                        // takes over, it delivers its own success, failure or cancel and this path
                        // stops.
                        val processResult = LoginManager.processRisk(
                            activity = activity,
                            loginType = LoginType.DOUYIN_LOGIN.type,
                            account = "",
                            response = entityResponse,
                            riskLogined = { newEntity ->
                                LoginManager.afterLogin(
                                    activity,
                                    LoginType.DOUYIN_LOGIN,
                                    newEntity,
                                    callback
                                )
                            },
                            riskFailed = { code, message ->
                                callback?.onFailed(code, message)
                                DouYinLoginReport.reportPhoneLoginFailed()
                            },
                            riskCanceled = { code ->
                                callback?.onCancel(code)
                            }
                        )
                        if (processResult) {
                            return@progressSubscribe
                        }
                        // With no body, the HTTP status code stands in for the retCode; for
                        // example a 500 with an empty body reports code 500.
                        val code = body?.retCode ?: entityResponse.code()
                        val message = body?.message ?: "网络异常，请检查网络环境后再试"
                        callback?.onFailed(code, message)
                        DouYinLoginReport.reportPhoneLoginFailed()
                        return@progressSubscribe
                    }
                    LoginManager.afterLogin(
                        activity,
                        LoginType.DOUYIN_LOGIN,
                        body.data,
                        callback
                    )
                },
                failure = {
                    callback?.onFailed(CommonResponse.clientNetErrCode(it), "网络异常，请检查网络环境后再试")
                    DouYinLoginReport.reportPhoneLoginFailed()
                }
            )
    }

    /**
     * 通过抖音云获取 game code
     *
     * @param riskInfo 抖音返回的 risk info
     */
    fun getGameCodeByDouYinCloud(riskInfo: String, showLoading: Boolean, callback: GetGameCodeCallback) {
        val apiServices = HttpUtils.create(
            DouYinLoginApiServices::class.java,
            PorteInfo.loginBaseUrl
        )
        if (apiServices == null) {
            // 接口初始化失败
            return
        }
        val account = PorteAccountManager.getLoggedAccount()
        // Without a logged-in account the request is never sent and the caller gets -20002
        // straight away.
        if (account == null) {
            callback.onFailed(-20002, "登录态失效，请重新登录")
            return
        }
        val requestBody = hashMapOf<String, Any>(
            "risk_info" to riskInfo
        )
        // The session token and mid travel in the cookie header, not in the signed body, so only
        // risk_info is covered by the sign.
        val cookie = "stoken=${account.tokenStr};mid=${account.mid}"
        apiServices.getGameCodeByDouYinCloud(
            sign = RequestUtils.createSign(requestBody),
            cookie = cookie,
            body = RequestUtils.createBody(requestBody)
        ).timeout(4, TimeUnit.SECONDS)
            .dispatchDefault()
            .customSubscribe(
                stage = RequestStage.LOGIN.value,
                showLoading = showLoading,
                success = {
                    if (it.isSuccess()) {
                        // Each missing field falls back to an empty string, so onSuccess always
                        // gets three non-null values even when data is absent.
                        val gameCode = it.data?.gameCode ?: ""
                        val mihoyoOpenId = it.data?.mihoyoOpenId ?: ""
                        val douyinOpenId = it.data?.douyinOpenId ?: ""
                        callback.onSuccess(gameCode, mihoyoOpenId, douyinOpenId)
                    } else {
                        val code = it.retCode ?: -20010
                        val message = it.message ?: "网络异常，请检查网络环境后再试"
                        callback.onFailed(code, message)
                    }
                },
                failure = {
                    callback.onFailed(
                        CommonResponse.clientNetErrCode(it),
                        "网络异常，请检查网络环境后再试"
                    )
                }
            )
    }

    /**
     * Only one of onSuccess or onFailed is called per request, except when the service cannot be
     * created, where neither is.
     */
    interface PreLoginCallback {
        fun onSuccess(token: String, mobile: String)
        fun onFailed(code: Int, msg: String)
    }

    interface GetGameCodeCallback {
        fun onSuccess(gameCode: String, mihoyoOpenId: String, douyinOpenId: String)
        fun onFailed(code: Int, msg: String)
    }
}
