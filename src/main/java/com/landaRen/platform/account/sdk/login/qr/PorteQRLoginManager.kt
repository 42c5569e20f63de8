package com.landaren.platform.account.sdk.login.qr

import android.app.Activity
import android.net.Uri

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.IFetchQRStatusCallback
import com.landaren.platform.account.sdk.callback.IQRLoginCallback
import com.landaren.platform.account.sdk.config.PorteBoxConfigManager
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.constant.LogoutType
import com.landaren.platform.account.sdk.login.LoginManager
import com.landaren.platform.account.sdk.network.HttpUtils
import com.landaren.platform.account.sdk.network.NetworkProgress
import com.landaren.platform.account.sdk.network.RequestStage
import com.landaren.platform.account.sdk.network.RequestUtils
import com.landaren.platform.account.sdk.network.dispatchDefault
import com.landaren.platform.account.sdk.network.progressSubscribe
import com.landaren.platform.account.sdk.network.simpleSubscribe
import com.landaren.platform.account.sdk.report.PorteReportUtils
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper

object PorteQRLoginManager {

    private var pandaHost: String? = null
    var scannedAppInfo: ScanQRLoginEntity? = null
        internal set
    private var scannedUrlInfo: ScannedUrlInfo? = null

    fun getPandaHost(): String? {
        return pandaHost
    }

    fun getScannedUrlInfo(): ScannedUrlInfo? {
        return scannedUrlInfo
    }

    internal fun isSupportQRCode(url: String): Boolean {
        // 兼容通行证二维码
        if (isV2QRCode(url)) { // 支持v2二维码
            // v2 codes carry no biz key and need no real-name check.
            scannedUrlInfo = ScannedUrlInfo(
                needRealName = false
            )
            return true
        } else if (isV1QRCode(url)) { // 支持v1二维码
            // A missing biz_key becomes an empty string, which only matches if the config lists an
            // empty entry.
            val bizKey = Uri.parse(url).getQueryParameter("biz_key") ?: ""
            this.scannedUrlInfo = ScannedUrlInfo(
                needRealName = true,
                bizKey = bizKey
            )
            // MYS 只支持配置中的业务线
            if (!PorteInfo.isMYS()) {
                return true
            } else {
                val scanGameBizs = PorteBoxConfigManager.obtain()?.scanGameBizs
                return !scanGameBizs.isNullOrEmpty() && scanGameBizs.contains(bizKey)
            }
        } else {
            // Clears any info from an earlier scan so getScannedUrlInfo never returns data for a
            // rejected URL.
            scannedUrlInfo = null
            return false
        }
    }

    fun initPandaQRUrl(pandaUrl: String) {
        pandaHost = pandaUrl
    }

    private fun isV2QRCode(url: String): Boolean {
        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        if (null == uri) {
            return false
        }

        if (uri.scheme != "http" && uri.scheme != "https") {
            return false
        }

        if (null != uri.host && !isHostInDomain(uri.host!!, "landaren.com")) {
            return false
        }

        if (null != uri.path && !(uri.path!!.endsWith("mobile.html"))) {
            return false
        }

        // A URI without a fragment still counts as v2; only a fragment present must start with
        // "/login/qr". Likewise a null host or path skips its check.
        return null == uri.fragment || uri.fragment!!.startsWith("/login/qr")
    }

    private fun isV1QRCode(url: String): Boolean {
        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        if (null == uri) {
            return false
        }

        val host = uri.host ?: return false
        try {
            if (!(isHostInDomain(host, "landaren.com") || isHostInDomain(host, "mihayo.com"))) {
                return false
            }
            if (uri.lastPathSegment != "qr_code_in_game.html") {
                return false
            }
            val appId = uri.getQueryParameter("app_id")
            val ticket = uri.getQueryParameter("ticket")
            if (appId.isNullOrEmpty() || ticket.isNullOrEmpty()) {
                return false
            }
            return true
        } catch (e: Exception) {
        }
        return false
    }

    private fun isHostInDomain(host: String, domain: String): Boolean {
        // Matches the domain itself or any subdomain, so "a.landaren.com" passes while
        // "evilmihoyo.com" does not, because the dot is required before the suffix.
        return host.equals(domain, ignoreCase = true) ||
            host.endsWith(".$domain", ignoreCase = true)
    }

    internal fun fetchQRStatus(url: String, callback: IFetchQRStatusCallback?) {
        if (PorteInfo.applicationContext == null) {
            callback?.onFailed(-20001, "")
            return
        }

        // 包装回调，记录扫码得到的应用信息
        val wrapCallback = object : IFetchQRStatusCallback {
            override fun onSuccess(retUrl: String, response: ScanQRLoginEntity) {
                // Stored before forwarding so confirmQRLogin can report the scanned client type
                // afterwards.
                scannedAppInfo = response
                callback?.onSuccess(retUrl, response)
            }

            override fun onFailed(code: Int, msg: String) {
                callback?.onFailed(code, msg)
            }
        }
        // 扫码请求开始
        NetworkProgress.listener?.onNetworkStart(RequestStage.VERIFY.value)
        // A v1 code is first exchanged through the panda scan endpoint for a passport URL, which
        // then goes through the same passport scan as a v2 code.
        if (isV1QRCode(url)) {
            pandaQRScan(
                url,
                { passportQRScan(it, wrapCallback) },
                { code, msg -> wrapCallback.onFailed(code, msg) }
            )
        } else {
            passportQRScan(url, wrapCallback)
        }
    }

    private fun passportQRScan(passportQRUrl: String, callback: IFetchQRStatusCallback?) {
        val uri = try {
            Uri.parse(passportQRUrl)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (null == uri) {
            callback?.onFailed(-20003, "")
            return
        }

        val ticket = uri.getQueryParameter("tk")
        val types = uri.getQueryParameters("token_types")
        val account = PorteAccountManager.getLoggedAccount()
        if (null == account) {
            callback?.onFailed(-20002, "登录态失效，请重新登录")
            return
        }

        // Both scan and confirm authenticate with the logged account's stoken and mid as a cookie.
        val cookies = "stoken=${account.tokenStr};mid=${account.mid}"
        // 创建请求的参数
        val args = hashMapOf(
            "ticket" to ticket,
            "token_types" to types
        )
        // 扫码开始上报
        PorteReportUtils.reportFetchQRStatusStart()
        // Returning here leaves the callback uncalled and the start report already sent.
        val api = HttpUtils.create(
            QRLoginApiService::class.java,
            PorteInfo.loginBaseUrl
        ) ?: return
        api.scanQRLogin(
            cookies = cookies,
            sign = RequestUtils.createSign(args),
            body = RequestUtils.createBody(args)
        )
            .dispatchDefault()
            .simpleSubscribe(
                PassportQRScanResultHandler(callback, passportQRUrl),
                {
                    callback?.onFailed(-100, "网络异常，请检查网络环境后再试")
                }
            )
    }

    private fun pandaQRScan(
        pandaQRUrl: String,
        successAction: ((String) -> Unit),
        failedAction: ((Int, String) -> Unit)
    ) {
        val pandaUri = Uri.parse(pandaQRUrl)

        val pandaUrl = pandaHost
        // pandaHost must be set by initPandaQRUrl before a v1 code can be scanned; otherwise this
        // fails with -20003.
        if (null == pandaUri || pandaUrl.isNullOrEmpty()) {
            failedAction.invoke(-20003, "")
            return
        }

        val appId = pandaUri.getQueryParameter("app_id")
        val ticket = pandaUri.getQueryParameter("ticket")
        // 去除末尾的扫码接口服务名
        val host = pandaUrl.substring(
            0, pandaUrl.lastIndexOf("combo/panda/qrcode/scan")
        )

        // 创建请求的参数
        val args = hashMapOf(
            "app_id" to appId?.toIntOrNull(),
            "ticket" to ticket,
            "device" to PorteInfo.deviceID,
            "ts" to System.currentTimeMillis() / 1000L,
            "passport_app_id" to PorteInfo.appId
        )
        // If the client cannot be created, the method returns without calling either action, so
        // the caller gets no result.
        val api = HttpUtils.create(
            QRLoginApiService::class.java,
            host
        ) ?: return
        api.pandaQRScan(
            body = RequestUtils.createBody(args)
        )
            .dispatchDefault()
            .simpleSubscribe(
                {
                    val data = it.data
                    if (it.isSuccess && data != null) {
                        successAction.invoke(data.url)
                    } else {
                        failedAction.invoke(it.retCode ?: -100, it.message ?: "")
                    }
                },
                {
                    failedAction.invoke(-100, "网络异常，请检查网络环境后再试")
                }
            )
    }

    internal fun confirmQRLogin(
        activity: Activity,
        url: String,
        extParam: String?,
        callback: IQRLoginCallback?
    ) {
        if (PorteInfo.applicationContext == null) {
            callback?.onFailed(-20001, "")
            return
        }
        val account = PorteAccountManager.getLoggedAccount() ?: kotlin.run {
            callback?.onFailed(-20002, "登录态失效，请重新登录")
            return
        }

        val api = HttpUtils.create(
            QRLoginApiService::class.java,
            PorteInfo.loginBaseUrl
        ) ?: return
        // Like the api check above, these early returns leave the callback uncalled.
        val uri = Uri.parse(url) ?: return

        val ticket = uri.getQueryParameter("tk")
        val types = uri.getQueryParameters("token_types")

        val cookies = "stoken=${account.tokenStr};mid=${account.mid}"
        // 创建请求的参数
        val args = hashMapOf(
            "ticket" to ticket,
            "token_types" to types,
            "ext" to extParam // 业务方自定义的扩展参数
        )
        // 上报登录状态
        PorteReportUtils.reportConfirmQRLoginStart(scannedAppInfo?.clientType)
        api.confirmQRLogin(
            cookies = cookies,
            sign = RequestUtils.createSign(args),
            body = RequestUtils.createBody(args)
        )
            .dispatchDefault()
            .progressSubscribe(
                RequestStage.LOGIN.value,
                {
                    // On a non-success body the response first goes to risk handling; only when
                    // processRisk returns false is it treated as a plain failure.
                    if (it.body()?.isSuccess() == true) {
                        // 二维码登录成功
                        callback?.onSuccess()
                        // 上报登录状态
                        PorteReportUtils.reportConfirmQRLoginFinish(1, scannedAppInfo?.clientType)
                    } else if (!LoginManager.processRisk(
                            activity,
                            LoginType.QR_LOGIN.type,
                            "",
                            it,
                            {
                                // Risk verification passed, so the login counts as successful and
                                // is reported with status 1.
                                callback?.onSuccess()
                                PorteReportUtils.reportConfirmQRLoginFinish(1, scannedAppInfo?.clientType)
                            },
                            { code, msg ->
                                callback?.onFailed(code, msg)
                            },
                            {
                                callback?.onFailed(-100, "网络异常，请检查网络环境后再试")
                            }
                        )
                    ) {
                        // 非风控，区分是否是token失效
                        if (it.body()?.isTokenInvalid() == true) {
                            if (PorteCustomUIHelper.logoutHandler != null) {
                                PorteCustomUIHelper.logoutHandler?.invoke(
                                    LogoutType.TOKEN,
                                    PorteAccountManager.getLoggedAccount()
                                )
                            } else {
                                // token失效，退出
                                LoginManager.logout(
                                    LogoutType.TOKEN,
                                    PorteAccountManager.getLoggedAccount(),
                                    null
                                )
                            }
                            // 上报登录状态
                            PorteReportUtils.reportConfirmQRLoginFinish(2, scannedAppInfo?.clientType)
                            callback?.onFailed(
                                it.body()?.retCode ?: -100,
                                it.body()?.message ?: "登录态失效，请重新登录"
                            )
                        } else {
                            // 上报登录状态
                            PorteReportUtils.reportConfirmQRLoginFinish(2, scannedAppInfo?.clientType)
                            callback?.onFailed(
                                it.body()?.retCode ?: it.code(),
                                it.body()?.message ?: "网络异常，请检查网络环境后再试"
                            )
                        }
                    }
                },
                {
                    callback?.onFailed(-100, "网络异常，请检查网络环境后再试")
                }
            )
    }

    internal fun cancelQRLogin(url: String) {
        // Cancelling is fire and forget: every failure is silent, and only an invalid token
        // triggers a logout.
        if (PorteInfo.applicationContext == null) return

        val account = PorteAccountManager.getLoggedAccount() ?: return

        val api = HttpUtils.create(
            QRLoginApiService::class.java,
            PorteInfo.loginBaseUrl
        ) ?: return
        val uri = Uri.parse(url) ?: return

        val ticket = uri.getQueryParameter("tk")
        val types = uri.getQueryParameters("token_types")

        val cookies = "stoken=${account.tokenStr};mid=${account.mid}"
        // 创建请求的参数
        val args = hashMapOf(
            "ticket" to ticket,
            "token_types" to types
        )
        api.cancelQRLogin(
            cookies = cookies,
            sign = RequestUtils.createSign(args),
            body = RequestUtils.createBody(args)
        )
            .dispatchDefault()
            .simpleSubscribe(
                {
                    if (it.isTokenInvalid) {
                        // token失效
                        if (PorteCustomUIHelper.logoutHandler != null) {
                            PorteCustomUIHelper.logoutHandler?.invoke(
                                LogoutType.TOKEN,
                                PorteAccountManager.getLoggedAccount()
                            )
                        } else {
                            // token失效，退出
                            LoginManager.logout(
                                LogoutType.TOKEN,
                                PorteAccountManager.getLoggedAccount(),
                                null
                            )
                        }
                    }
                },
                {}
            )
    }
}
