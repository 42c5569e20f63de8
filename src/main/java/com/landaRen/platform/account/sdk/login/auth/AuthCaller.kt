package com.landaren.platform.account.sdk.login.auth

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.entity.LoginEntity
import com.landaren.platform.account.sdk.login.LoginApiService
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.network.CommonResponse
import com.landaren.platform.account.sdk.network.HttpUtils
import com.landaren.platform.account.sdk.network.RequestStage
import com.landaren.platform.account.sdk.network.RequestUtils
import com.landaren.platform.account.sdk.network.dispatchDefault
import com.landaren.platform.account.sdk.network.progressSubscribe
import com.landaren.platform.account.sdk.report.PorteReportUtils
import com.landaren.platform.account.sdk.utils.PorteH5logUtils
import com.landaren.platform.account.sdk.utils.PorteLogUtils

/**
 * Result codes here are shared with callers: 0 on success, -20071 when the app is missing,
 * unsupported or cannot be opened, -20072 for any other launch error.
 */
object AuthCaller {

    /**
     * 调起米游社以授权
     *
     * @param authKey server下发的[authKey]
     * @param packageName 应用的包名
     * @param appSign 传给米游社的app_sign
     * @param bbsPackageName bbs包名
     * @param bbsSupportMinVersion bbs支持对外授权的最小版本号
     *
     * @return 0-成功/-20071-失败/-20072-客户端未知错误
     */
    fun openMYSAuth(
            context: Context,
            authKey: String,
            packageName: String,
            appSign: String,
            bbsPackageName: String,
            bbsSupportMinVersion: String
    ): Int {
        PorteH5logUtils.report(
                "mys_auth",
                "open_mys",
                hashMapOf(
                        "auth_key" to authKey,
                        "package_name" to packageName,
                        "appSign" to appSign,
                        "bbs_support_ver" to bbsSupportMinVersion
                )
        )
        // An absent app and a too-old app take the same path and both return -20071.
        if (!isAuthLoginSupport(context, bbsPackageName, bbsSupportMinVersion)) {
            //未安装或版本不支持
            PorteReportUtils.reportCallAuth(2)
            PorteH5logUtils.report(
                    "mys_auth",
                    "open_mys",
                    hashMapOf("msg" to "mys version not support")
            )
            return -20071
        }
        //调起米游社的授权
        val stringUri =
                "mihoyobbs://auth?auth_key=$authKey&pkg_name=$packageName&app_sign=$appSign"
        // Parameters go into the query unencoded, so a value containing '&' or '=' would change
        // how the query is split.
        val uri = Uri.parse(stringUri)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            // Success means only that an activity was started, not that authorization finished;
            // the outcome comes back later through isAuthConfirmed and loginByAuthTicket.
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            PorteLogUtils.reportWarning(e.message)
            //没有可处理授权的应用
            PorteReportUtils.reportCallAuth(2)
            PorteH5logUtils.alarm(
                    "mys_auth",
                    "open_mys",
                    -1,
                    e.message.toString(),
                    hashMapOf("code" to -1)
            )
            return -20071
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.message)
            //其他未知错误
            PorteReportUtils.reportCallAuth(2)
            PorteH5logUtils.alarm(
                    "mys_auth",
                    "open_mys",
                    -1,
                    e.message.toString(),
                    hashMapOf("code" to -2)
            )
            return -20072
        }
        //正常打开了米游社授权
        PorteReportUtils.reportCallAuth(1)
        return 0
    }

    /**
     * 检验授权登录是否成功
     *
     * @param resultCode "0"- 表示成功登录
     */
    fun isAuthConfirmed(resultCode: String?): Boolean {
        // Only the exact string "0" counts; null or any other code is reported as a failed auth
        // login.
        return (resultCode == "0").also {
            if (!it) {
                PorteReportUtils.reportAuthLoginResult(2)
            }
        }
    }

    /**
     * 根据授权码登录账号
     * @param activity 活动是实例
     * @param ticket 授权码
     * @param nickName BBS呢称
     */
    fun loginByAuthTicket(
            activity: Activity,
            ticket: String?,
            nickName: String?,
            callback: ILoginCallback?
    ) {
        PorteH5logUtils.report("mys_auth", "login_by_auth_ticket_invoke")
        val context = PorteInfo.applicationContext
        // Without an application context no request is built, and the caller gets -20001.
        if (context == null) {
            callback?.onFailed(-20001, "")
            return
        }
        // An empty ticket is treated as an internal error (-20003) and never reaches the server.
        if (ticket.isNullOrEmpty()) {
            //sdk 内部错误
            PorteLogUtils.reportWarning("internal error in login_by_auth_ticket, ticket empty")
            callback?.onFailed(-20003, "")
            return
        }
        // If no service can be created the method returns without invoking the callback at all.
        val loginService = HttpUtils.create(LoginApiService::class.java, PorteInfo.loginBaseUrl)
                ?: return
        val body = hashMapOf("ticket" to ticket)
        val observable =
                loginService.loginByAuthTicket(
                        sign = RequestUtils.createSign(body),
                        body = RequestUtils.createBody(body)
                ).dispatchDefault()
        observable.progressSubscribe(
                RequestStage.LOGIN.value,
                success = { response ->
                    if (response.body()?.isSuccess == true) {
                        LoginManager.afterLogin(
                                activity,
                                LoginType.MYS_AUTH,
                                response.body()?.data,
                                callback,
                                nickName = nickName
                        )
                        return@progressSubscribe
                    } else {
                        // When processRisk takes over, the outcome arrives through the risk
                        // handlers, so this path must not also report failure.
                        if (LoginManager.processRisk(
                                        activity,
                                        LoginType.MYS_AUTH.type,
                                        "",
                                        response,
                                        riskSuccessHandler(activity, callback, nickName),
                                        riskFailureHandler(callback),
                                        riskErrorHandler(callback)
                                )
                        ) {
                            return@progressSubscribe
                        }
                        PorteReportUtils.reportAuthLoginResult(2)
                        // Prefers the server's retCode, then the HTTP status code, so a body-less
                        // error still carries a code.
                        callback?.onFailed(
                                response.body()?.retCode ?: response.code(), response.body()?.message
                                ?: "网络异常，请检查网络环境后再试"
                        )
                    }
                },
                failure = {
                    LoginManager.loginRequestErrorReport(
                            PorteInfo.loginBaseUrl,
                            "account/ma-cn-passport/app/loginByAuthTicket",
                            it.message ?: ""
                    )
                    PorteReportUtils.reportAuthLoginResult(2)
                    callback?.onFailed(CommonResponse.clientNetErrCode(it), "网络异常，请检查网络环境后再试")
                }
        )
    }

    // 风控验证通过后继续完成登录
    private fun riskSuccessHandler(
            activity: Activity,
            callback: ILoginCallback?,
            nickName: String?
    ): (LoginEntity?) -> Unit = { entity ->
        LoginManager.afterLogin(
                activity,
                LoginType.MYS_AUTH,
                entity,
                callback,
                nickName = nickName
        )
    }

    /**
     * Risk failures pass the code and message on unchanged and, unlike the direct failure path, do
     * not report an auth login result.
     */
    private fun riskFailureHandler(callback: ILoginCallback?): (Int, String) -> Unit = { code, message ->
        callback?.onFailed(code, message)
    }

    private fun riskErrorHandler(callback: ILoginCallback?): (Int) -> Unit = {
        callback?.onCancel(it)
    }

    /**
     * 检验当前的MYS版本是否支持授权登录，如未安装米游社，则亦不支持
     */
    private fun isAuthLoginSupport(
            context: Context,
            bbsPackageName: String,
            bbsSupportMinVersion: String
    ): Boolean {
        // A lookup failure yields "", so the emptiness check covers both not installed and an
        // unreadable version.
        val mysVersion = getMYSVersion(context, bbsPackageName)
        // Dot-separated parts are compared numerically, so "10.0" sorts above "9.0".
        return !mysVersion.isNullOrEmpty()
                && compareVersion(mysVersion, bbsSupportMinVersion) >= 0
    }

    private fun compareVersion(a: String, b: String): Int {
        val pa = a.split(".").map { p -> p.takeWhile { it.isDigit() }.toLongOrNull() ?: 0L }
        val pb = b.split(".").map { p -> p.takeWhile { it.isDigit() }.toLongOrNull() ?: 0L }
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val c = pa.getOrElse(i) { 0L }.compareTo(pb.getOrElse(i) { 0L })
            if (c != 0) return c
        }
        return 0
    }

    /**
     * Returns null when versionName is unset and "" when the package cannot be found.
     */
    private fun getMYSVersion(context: Context, bbsPackageName: String): String? {
        return try {
            val packageManager = context.packageManager
            val info = packageManager.getPackageInfo(bbsPackageName, 0)
            info.versionName
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.message)
            ""
        }
    }
}
