/*
 * Opens account-platform H5 pages through the host-supplied PorteCustomUIHelper.webHandler,
 * configures WebViews, manages named JS bridges and writes cookies. Each open method returns
 * silently when no webHandler is set. The help-center and find-password pages build a URL carrying
 * client parameters and register a "resultCallback" bridge in the shared JsFactory registry before
 * the handler is invoked, so the page can report its result. registerJSBridge and
 * unRegisterJSBridge add and remove the standard bridge names, and both reset
 * PorteJsBridge.backConfirmMethod. Close listeners live in a thread-safe list and are notified
 * newest-first. getCookieList builds transaction cookies that syncCookies writes into the global
 * CookieManager.
 */
package com.landaren.platform.account.sdk.webview

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

import com.landaren.platform.account.sdk.PorteAccountManager
import com.landaren.platform.account.sdk.PorteInfo
import com.landaren.platform.account.sdk.callback.ILoginFindPasswordCallback
import com.landaren.platform.account.sdk.callback.IOpenHelpCenterCallback
import com.landaren.platform.account.sdk.login.realperson.web.GetRealPersonMetaInfoBridge
import com.landaren.platform.account.sdk.login.realperson.web.GetRealnameInfoBridge
import com.landaren.platform.account.sdk.login.realperson.web.RealPersonBridge
import com.landaren.platform.account.sdk.report.PorteReportUtils
import com.landaren.platform.account.sdk.ui.DefaultWebEventListener
import com.landaren.platform.account.sdk.ui.PorteCustomUIHelper
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import com.landaren.platform.account.sdk.utils.PorteTools
import com.landaren.platform.account.sdk.webview.js.BackConfirmBridge
import com.landaren.platform.account.sdk.webview.js.CheckMethodSupportBridge
import com.landaren.platform.account.sdk.webview.js.CloseAllBridge
import com.landaren.platform.account.sdk.webview.js.CloseBridge
import com.landaren.platform.account.sdk.webview.js.EventCallbackBridge
import com.landaren.platform.account.sdk.webview.js.GetActionTicketBridge
import com.landaren.platform.account.sdk.webview.js.GetCookieInfoBridge
import com.landaren.platform.account.sdk.webview.js.GetDeviceFpBridge
import com.landaren.platform.account.sdk.webview.js.JsFactory
import com.landaren.platform.account.sdk.webview.js.PorteJsBridge
import com.landaren.platform.account.sdk.webview.js.RequestPermissionBridge
import com.landaren.platform.account.sdk.webview.js.ShowToastBridge
import com.landaren.platform.account.sdk.webview.js.ToWebviewBridge
import com.landaren.platform.account.sdk.webview.js.VerifyCallbackBridge
import com.landaren.platform.account.sdk.webview.js.WebNotifyBridge

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.random.Random

import org.json.JSONObject

object PorteWebViewHelper {
    /**
     * A copy-on-write list, so callbacks can be added or removed from other threads without
     * external locking.
     */
    private val closeCallbackList = CopyOnWriteArrayList<IWebJSCallback>()

    /**
     * 注册JS关闭回调
     */
    internal fun registerJSCloseCallback(callback: IWebJSCallback) {
        // Failures are reported as a warning instead of being thrown to the caller.
        try {
            closeCallbackList.add(callback)
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
        }
    }

    /**
     * Removing a callback that was never registered leaves the list unchanged.
     */
    internal fun unRegisterJSCloseCallback(callback: IWebJSCallback) {
        try {
            closeCallbackList.remove(callback)
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
        }
    }

    /**
     * H5页面关闭回调，倒序通知已注册的回调
     */
    internal fun webCallClose(interrupt: Boolean = false) {
        // One try wraps the whole loop, so if any onClose throws, the remaining callbacks are
        // skipped and the exception is reported as a warning.
        try {
            // Walks from the last index down to 0, so the most recently registered callback is
            // told first; with A then B registered, B.onClose runs before A.onClose.
            for (index in closeCallbackList.lastIndex downTo 0) {
                closeCallbackList[index]?.onClose(interrupt)
            }
        } catch (e: Exception) {
            PorteLogUtils.reportWarning(e.stackTraceToString())
        }
    }

    /**
     * 打开多账号webivew页面
     */
    fun openMultiWebView(context: Context, url: String) {
        // Does nothing when the host has not supplied a WebView handler.
        val webHandler = PorteCustomUIHelper.webHandler ?: return
        webHandler.invoke(
            context, url, false, DefaultWebEventListener(true)
        )
    }

    /**
     * 打开帮助中心 H5页面，访问web帮助中心页面
     */
    fun openHelpCenterWeb(context: Context, callback: IOpenHelpCenterCallback?) {
        //未实现WebView时，直接返回
        val webHandler = PorteCustomUIHelper.webHandler ?: return
        //构建H5地址
        val url =
            "${PorteInfo.webPlatBaseUrl}?client_type=${PorteInfo.clientType}&game_biz=${PorteInfo.gameBiz}&app_id=${PorteInfo.appId}&app_version=${PorteInfo.appVersion}&layout=2&succ_back_type=resultCallback%3Ahc&fail_back_type=resultCallback%3Ahc#/account/help"
        //创建WebViewClient
        val webClient = OpenHelpCenterWebClient(callback)
        //WebviewNotifyCallback回调，方便获取结果
        val webNotify = OpenHelpCenterNotifyCallback(callback)
        //JS bridge注册，方便获取结果
        JsFactory.register("resultCallback", WebNotifyBridge(webNotify))
        // The resultCallback bridge was registered just above, before the page opens; the URL's
        // succ_back_type and fail_back_type decode to "resultCallback:hc", which matches that
        // bridge name.
        webHandler.invoke(
            context, url, false, HelpCenterWebEventListener(webClient, callback)
        )
    }

    /**
     * 打开 H5页面，填写申诉表单
     */
    fun openAccountAppealWeb(context: Context) {
        //未实现WebView时，直接返回
        val webHandler = PorteCustomUIHelper.webHandler ?: return
        // The same callback instance is handed to the listener, which drives it for this page.
        val callback = AccountAppealEventCallback()
        var url = PorteInfo.accountAppealUrl
        //有登录数据跳转，需要携带额外参数
        if (PorteAccountManager.getCurrentAccount() != null) {
            // The flag is added only when an account is logged in, so the page can use the cookie
            // session; anonymous users get the bare URL.
            url += "?use_cookie_account=1"
        }
        //WebView 创建客户端
        webHandler.invoke(
            context, url, false, AccountAppealWebEventListener(callback)
        )
    }

    //打开协议页面
    fun openAgreementWeb(context: Context, url: String) {
        //未实现WebView时，直接返回
        val webHandler = PorteCustomUIHelper.webHandler ?: return
        // Uses a plain listener and registers no result bridge, so agreement pages report no
        // result.
        webHandler.invoke(
            context, url, false, DefaultWebEventListener()
        )
    }

    /**
     * 打开重置密码页面
     */
    fun openFindPasswordWeb(
        context: Context,
        callback: ILoginFindPasswordCallback?,
        account: String? = "",
    ) {
        //打点上报
        PorteReportUtils.reportFindPasswordStart()
        //未实现WebView时，直接返回
        val webHandler = PorteCustomUIHelper.webHandler ?: return
        // Used as the tag in both back types, so success and failure both come back through
        // resultCallback tagged "find".
        val resultType = "find"
        //固定URL拼接
        var url =
            "${PorteInfo.webPlatBaseUrl}?client_type=${PorteInfo.clientType}&game_biz=${PorteInfo.gameBiz}&app_id=${PorteInfo.appId}&app_version=${PorteInfo.appVersion}&layout=2&succ_back_type=resultCallback%3A${resultType}&fail_back_type=resultCallback%3A${resultType}#/account/find"
        //有账号信息跳转，需要携带额外参数
        if (!account.isNullOrEmpty()) {
            // Appended after the "#/account/find" fragment and percent-encoded by Uri.encode, so
            // an account such as "a b@x" is sent as "a%20b%40x".
            url += "?&account=${Uri.encode(account)}"
        }
        //WebViewClient
        val webClient = FindPasswordWebClient(callback)
        //WebviewNotifyCallback回调，方便获取结果
        val webNotify = FindPasswordNotifyCallback(callback)
        //JS bridge注册，方便获取结果
        JsFactory.register("resultCallback", WebNotifyBridge(webNotify))
        //WebView 创建客户端
        webHandler.invoke(
            context, url, false, FindPasswordWebEventListener(callback, webClient)
        )
    }

    /**
     * WebView基础初始化
     */
    fun initWebView(webView: WebView): WebView {
        // Settings are applied before the bridge is attached. Page scripts then reach
        // PorteJsBridge under the fixed global name passed below.
        initWebSettings(webView)
        //添加js interface
        webView.addJavascriptInterface(
            PorteJsBridge(
                webView,
                PorteTools.findActivity(webView.context),
                false
            ),
            "MiHoYoSDKInvoke"
        )
        // Returns the same instance it was given, so the call can be chained.
        return webView
    }

    /**
     * WebView配置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSettings(webView: WebView?) {
        // Every call uses safe calls, so a null webView leaves everything untouched.
        webView?.overScrollMode = WebView.OVER_SCROLL_NEVER
        val webSettings = webView?.settings
        val ua = webSettings?.userAgentString
        // Appends a fixed login token to the existing user agent instead of replacing it, so the
        // default browser information is kept.
        webSettings?.userAgentString = "$ua miHoYoLogin/2.54.0"
        webSettings?.javaScriptEnabled = true
        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.blockNetworkImage = false
        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.saveFormData = true
        webSettings?.savePassword = true
        // Cookie acceptance is a CookieManager-wide setting, so it applies to every WebView in the
        // process, not only this one.
        CookieManager.getInstance().setAcceptCookie(true)
        webSettings?.setSupportMultipleWindows(true)
        //打开本地缓存
        webSettings?.databaseEnabled = true
        //允许访问  Location  
        webSettings?.setGeolocationEnabled(true)
        //允许  file  
        webSettings?.setAllowFileAccess(true)
        // Enables localStorage and sessionStorage for the H5 pages.
        webSettings?.domStorageEnabled = true
        //使用stub方式开启插件      
        webSettings?.setPluginState(WebSettings.PluginState.ON_DEMAND)
        // Lets HTTP cache headers decide between cached and network copies.
        webSettings?.cacheMode = WebSettings.LOAD_DEFAULT
        //手势操作，必须支持 
        webSettings?.builtInZoomControls = true
        //默认隐藏缩放工具
        webSettings?.displayZoomControls = false
        //file URL 中的脚本不可读取其他 file 或跨域内容
        webSettings?.allowFileAccessFromFileURLs = false
        webSettings?.allowUniversalAccessFromFileURLs = false

        // 单列排版，网页自适应
        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        // 允许H5音频自动播放
        webSettings?.mediaPlaybackRequiresUserGesture = false

        //锁定字体大小
        webSettings?.textZoom = 100

        // 在 HTTPS 环境下以兼容模式加载 HTTP 资源
        webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }

    /**
     * 注册JS bridge
     */
    internal fun registerJSBridge(context: Context) {
        // Cleared on entry so a back-confirm handler left by a previous page does not apply to the
        // new one.
        PorteJsBridge.backConfirmMethod = ""
        //初次进入webview时，每次都需要默认注册所有的js方法
        JsFactory.register("getCookieInfo", GetCookieInfoBridge())
        JsFactory.register("toWebview", ToWebviewBridge(context))
        JsFactory.register("getActionTicket", GetActionTicketBridge())
        JsFactory.register("showToast", ShowToastBridge())
        JsFactory.register("closeWeb", CloseAllBridge())
        JsFactory.register("close", CloseBridge())
        JsFactory.register("startRealPersonValidationByToken", RealPersonBridge(context))
        //js验证码回调
        JsFactory.register("verifyCallback", VerifyCallbackBridge())
        JsFactory.register("backConfirm", BackConfirmBridge())
        //获取设备指纹
        JsFactory.register("getDeviceFp", GetDeviceFpBridge())
        // 获取实名信息
        JsFactory.register("getRealnameInfo", GetRealnameInfoBridge())

        // 刷脸
        JsFactory.register("getRealPersonMetaInfo", GetRealPersonMetaInfoBridge(context))
        // 白名单 验证桥能力
        JsFactory.register("canIUse", CheckMethodSupportBridge())

        //事件回调
        JsFactory.register("eventCallback", EventCallbackBridge())

        // 权限管理
        val activity = PorteTools.findActivity(context)
        // requestPermission is registered only when an Activity can be found from the context;
        // otherwise it is not registered here.
        if (activity != null) {
            JsFactory.register("requestPermission", RequestPermissionBridge(activity))
        }
    }

    /**
     * 退出时需要移除的桥
     */
    internal fun unRegisterJSBridge() {
        // Also removes "resultCallback", which registerJSBridge never adds; the open methods
        // register it on their own.
        PorteJsBridge.backConfirmMethod = ""
        JsFactory.remove("getCookieInfo")
        JsFactory.remove("toWebview")
        JsFactory.remove("getActionTicket")
        JsFactory.remove("showToast")
        JsFactory.remove("closeWeb")
        JsFactory.remove("close")
        JsFactory.remove("startRealPersonValidationByToken")
        JsFactory.remove("verifyCallback")
        JsFactory.remove("resultCallback")
        JsFactory.remove("backConfirm")
        JsFactory.remove("getDeviceFp")
        JsFactory.remove("getRealnameInfo")
        JsFactory.remove("requestPermission")
        JsFactory.remove("getRealPersonMetaInfo")
        JsFactory.remove("canIUse")
        JsFactory.remove("eventCallback")
    }

    //同步cookie
    internal fun syncCookies(url: String, cookieList: List<String>, hasExpiredTime: Boolean = true) {
        // Acceptance is switched on again here so that the writes below are kept.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // With hasExpiredTime each cookie gets Max-Age=31536000 seconds (365 days) and survives
        // restarts. Otherwise all session cookies are cleared first and the new ones are written
        // without Max-Age, so they are session cookies too. For example, "a=b" becomes "a=b;
        // Path=/; Domain=account.example; Max-Age=31536000".
        if (hasExpiredTime) {
            for (cookie in cookieList) {
                val cookieValue = StringBuilder()
                cookieValue.append(cookie)
                cookieValue.append("; Path=/")
                cookieValue.append("; Domain=account.example")
                cookieValue.append("; Max-Age=31536000")
                cookieManager.setCookie(url, cookieValue.toString())
            }
        } else {
            // Passing null means no completion callback is needed for the removal.
            cookieManager.removeSessionCookies(null)
            for (cookie in cookieList) {
                val cookieValue = StringBuilder()
                cookieValue.append(cookie)
                cookieValue.append("; Path=/")
                cookieValue.append("; Domain=account.example")
                cookieManager.setCookie(url, cookieValue.toString())
            }
        }
        // Forces the cookie store to persist right away instead of waiting for the WebView's
        // periodic sync.
        cookieManager.flush()
    }

    //生成对应长度随机序列串
    internal fun generateRandomSequence(length: Int): String {
        // Each character is drawn from these 36 lowercase letters and digits. A length of 0 or
        // less gives an empty range and returns "", while length 4 yields something like "k3z0".
        val alphabet = "0123456789abcdefghijklmnopqrstuvwxyz"
        val result = StringBuilder()
        for (i in 1..length) {
            result.append(alphabet[Random.nextInt(alphabet.length)])
        }
        return result.toString()
    }

    //生成对应tid 的交易信息cookie
    //MIHOYO_LOGIN_PLATFORM_TRANSACTION_INFO${tid}={
    //tid:tid,
    //state:{type:0, actionType, actionTicket, status}
    //}
    internal fun getCookieList(
        tid: String,
        actionType: String,
        actionTicket: String?,
        status: String?,
    ): List<String> {
        // The cookie name is the fixed prefix joined directly to tid. With tid "t1", actionType
        // "login" and a null ticket and status, org.json drops the null keys and the result is one
        // entry:
        // MIHOYO_LOGIN_PLATFORM_TRANSACTION_INFOt1={"tid":"t1","state":{"type":0,"actionType":"login"}}.
        val sb = StringBuilder()
        sb.append("MIHOYO_LOGIN_PLATFORM_TRANSACTION_INFO").append(tid)
        val stateJO = JSONObject()
        stateJO.put("type", 0)//是否需要限制type
        stateJO.put("actionType", actionType)
        stateJO.put("actionTicket", actionTicket)
        stateJO.put("status", status)
        val cookieValueJO = JSONObject()
        cookieValueJO.put("tid", tid)
        cookieValueJO.put("state", stateJO)
        // Returned as a single-element list so it can be passed straight to syncCookies.
        return listOf("$sb=$cookieValueJO")
    }

}
