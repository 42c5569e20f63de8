/*
 * Shows a full-screen announcement page in a WebView inside a dialog, hiding it until the page is
 * ready and then fading it in. The constructor sets cookies, loads the URL and registers
 * JavaScript bridges. After that, the WebView client and the chrome client's progress callback
 * update two flags: page finished and progress finished. A main-thread Runnable moves through
 * three steps. It shows a spinner, waits for both flags and then either starts the reveal
 * animation or gives up on a timeout. When the dialog was built with isShow false, the page still
 * loads, but nothing is revealed until reshow() runs, which also replays red-point changes and
 * report URLs that were held back.
 */
package com.torvinor.module.notice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.InputDevice
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.torvinor.framework.TorviNor
import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.utils.ComboLog
import com.torvinor.framework.view.ProgressViewUtils
import com.torvinor.module.notice.h5log.NoticeH5Log
import com.torvinor.module.notice.js.AnnounceImportantRedPointBridge
import com.torvinor.module.notice.js.AnnounceRedPointBridge
import com.torvinor.module.notice.js.AnnounceReqBridge
import com.torvinor.module.notice.js.CloseBridge
import com.torvinor.module.notice.js.ConsumeRedPointBridge
import com.torvinor.module.notice.js.PushAnnListBridge
import com.torvinor.module.notice.utils.NetUtils
import com.torvinor.module.notice.utils.NoticeUtils
import com.torvinor.module.notice.view.ExWebView
import com.torvinor.support.basewebview.WebViewChromeClient
import com.torvinor.support.basewebview.h5log.WebviewH5Log
import com.torvinor.support.basewebview.h5log.WebviewType
import com.torvinor.support.basewebview.joypad.JoyPadConfig
import com.torvinor.support.basewebview.js.JsBridge
import com.torvinor.support.basewebview.js.JsFactory
import com.torvinor.support.basewebview.js.notifyevent.JoyPadNotifyEvent
import com.torvinor.support.basewebview.js.notifyevent.WebViewWillAppearEvent
import com.torvinor.support.basewebview.track.FPSTimer
import com.torvinor.support.basewebview.track.WebViewTracker
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.utils.RSAUtils
import com.landaRen.support.view.WebViewManager
import com.landaren.combo.MHYCombo
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.InvokeNotify
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.INoticeModule
import com.landaren.combo.net.CommonCallback
import com.landaren.combo.net.NetClient
import com.landaren.platform.utilities.LogRetentionHelper

import org.json.JSONObject

/**
 * A dialog tied to one announcement URL. isShow chooses whether a loaded page is revealed now or
 * held until reshow(). invokeCallback gets -1 on load errors or timeout and 0 when the user closes
 * the page.
 */
class NoticeDialog(
    activity: Activity,
    private val url: String,
    private var isShow: Boolean = true,
    private val announcementParams: Map<String, String>?,
    private val eventHandler: INoticeModule.IAnnouncementHandler?,
    val invokeCallback: IInvokeCallback?
) : BaseDialog(activity) {

    companion object {
        /**
         * An RSA public key that init uses to encrypt the account JSON before it is stored as a
         * cookie.
         */
        const val PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArzCajZY2W4+t+96j9JM6\n" +
                "os6RtMTappWyuE3Wc3OWE2mmsZA/fiKL2WGPAv+qhb25fzjQNGoxpziTF19KQp8u\n" +
                "clL1/PhW/ofGdg2x81z/vxppvlMrrHweouY+wCOwl43LCCYDuf+4T1y2Q50oNf15\n" +
                "BCTxbDQXh4xeH3uDwju8iAk6SLNZ4WPbCqx1FZfI+VZgLq6XB2HXa+M0ANBPTpMA\n" +
                "UMxE+i8HjI/4l4L/GK5l+Fqq3oNx1ZxgwvEg3D77PMsCd1XmtX7C8U7vTPOGWDkq\n" +
                "7XAmtDVRQp5RGw9EVvX5wGCf4DSrLhWZqQYrG85UvxSHUn+XnGeEljOfO150LLsT\n" +
                "ewIDAQAB"
        /**
         * Delays for the loading Runnable, in milliseconds. After a page start it waits 500 before
         * showing the spinner, 1000 more before checking the flags, then up to 15000 more before
         * giving up. That adds up to 16500 in the worst case.
         */
        const val LONGEST_TIME = 15000L
        const val WAIT_TIME = 1000L
        const val LOADING_TIME = 500L
        const val ANI_TIME = 300L
        /**
         * Values of step, read by the callback Runnable. STEP_TWO also stops the page and progress
         * handlers from starting the animation early.
         */
        const val STEP_ONE = 1
        const val STEP_TWO = 2
        const val STEP_THREE = 3
        /**
         * Names under which the bridges are registered with JsFactory in init and removed again in
         * onDetachedFromWindow.
         */
        const val ANNOUNCE_REQUEST = "announceRequest"
        const val ANNOUNCE_RED_POINT = "announceRedPoint"
        const val ANNOUNCE_IMPORTANT_RED_POINT = "announceImportantRedPoint"
        const val CLOSE = "close"
        const val PUSH_ANN_LIST = "pushAnnList"
        const val CONSUME_RED_POINT = "consumeRedPoint"
    }

    /**
     * Set once startAni has revealed the WebView, so that later calls do not animate it a second
     * time.
     */
    var isAniShow = false

    /**
     * Set by progressFinish once loading progress is high enough. It is reset on each new page
     * start.
     */
    @Volatile
    var isProgressFinish = false

    /**
     * Set by onPageFinished unless an error was recorded, and reset on each new page start. The JS
     * notifications also check it, so they only reach a loaded page.
     */
    @Volatile
    private var isPageFinished = false

    lateinit var webView: ExWebView

    /**
     * All timeouts and step changes run through this main-looper handler, so the Runnable and the
     * UI calls stay on the main thread.
     */
    val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * Kept as a field so that onStop can unsubscribe the same function reference that init
     * subscribed.
     */
    private val mOnJoyPadConfigChange: () -> Unit = {
        notifyWebJoyPadConfig()
    }

    /**
     * Set by a fatal load error. It stops onPageFinished from revealing the page and makes
     * reshow() do nothing.
     */
    private var isError = false
    /**
     * The previous window focus, used to forward focus to the activity only when focus returns
     * after being lost.
     */
    private var lastFocus = true
    /**
     * Report URLs that the page asked for while the dialog was hidden. reshow() sends them and
     * then clears the list.
     */
    val cacheReportUrlFromH5 = mutableListOf<String>()

    val launchWebViewID = WebViewTracker.generateWebViewId()
    private var webViewTrackType = 1

    /**
     * Handles the page lifecycle. Starts reset the state and arm the loading timer, finishes may
     * reveal the page, and errors may dismiss the dialog.
     */
    private val webClient = object : BaseWebClient() {
        // The last URL that reset the state. A repeated onPageStarted for the same URL leaves the
        // flags and the timer alone.
        private var currentUrl: String? = null
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            ComboLog.d("onPageStarted:$url")
            WebviewH5Log.h5Report(
                subject = "webview_client_callback_page_started",
                sourceFrom = WebviewType.WEBVIEW_TYPE_NOTICE.webviewType,
                extra = hashMapOf<String, String?>("url" to url),
                webViewType = WebviewType.WEBVIEW_TYPE_NOTICE
            )

            // A new URL starts the step machine again from STEP_ONE and clears both ready flags,
            // so a page that loads after an error can still be revealed.
            if (url != currentUrl) {
                ComboLog.d("onPageStarted1:$url")
                currentUrl = url
                isError = false
                isProgressFinish = false
                isPageFinished = false
                step = STEP_ONE
                super.onPageStarted(view, url, favicon)
                // Cancels any pending step first, so only one Runnable is ever queued and the 500
                // ms spinner delay starts again from this page start.
                mMainHandler.removeCallbacks(callback)
                mMainHandler.postDelayed(callback, LOADING_TIME)
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            ComboLog.d("onPageFinished:$url")
            WebviewH5Log.h5Report(
                subject = "webview_client_callback_page_finished",
                sourceFrom = WebviewType.WEBVIEW_TYPE_NOTICE.webviewType,
                extra = hashMapOf<String, String?>("url" to url),
                webViewType = WebviewType.WEBVIEW_TYPE_NOTICE
            )

            // A page that reported a fatal error is not revealed, even though WebView still
            // reports that it finished.
            if (isError) {
                return
            }

            isPageFinished = true

            // In STEP_TWO the Runnable does the reveal itself after its wait. In every other step,
            // if progress has already finished, the timer is cancelled and the page is revealed at
            // once.
            if (step != STEP_TWO && isProgressFinish) {
                mMainHandler.removeCallbacks(callback)
                startAni()
            }

            notifyWebJoyPadConfig()
            // The appear event is sent here only when the page reached full progress. show() also
            // sends it when the dialog is shown later.
            if (view?.progress == 100) {
                notifyWebviewWillAppear()
            }
            WebViewTracker.performance(view, launchWebViewID, webViewTrackType)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            val url = request?.url?.toString()
            val networkAvailable = NetUtils.isNetworkAvailable(view?.context)
            ComboLog.w("onReceivedError:${request?.url},${request?.isForMainFrame},$networkAvailable")
            WebviewH5Log.h5Report(
                subject = "webview_client_callback_received_error",
                sourceFrom = WebviewType.WEBVIEW_TYPE_NOTICE.webviewType,
                extra = hashMapOf(
                    "error_url" to request?.url?.toString(),
                    "network_ava" to networkAvailable.toString(),
                    "error_code" to error?.errorCode.toString(),
                    "error_description" to error?.description?.toString(),
                ),
                webViewType = WebviewType.WEBVIEW_TYPE_NOTICE
            )
            // Decides whether the error is ignored. It is ignored only when the network is up, the
            // request is not for the main frame, and the URL is not a css/js file whose name
            // contains bundle_ or vendors_. For example, a failed .../a.png subresource is
            // ignored, but .../bundle_main.js, any main-frame failure, or any failure while
            // offline closes the dialog.
            if (networkAvailable &&
                (request == null || !request.isForMainFrame) &&
                (url == null || !(url.endsWith("css") || url.endsWith("js")) || !(url.contains("bundle_") || url.contains(
                        "vendors_"
                    )))
            ) {
                return
            }
            // The callback gets -1 even when the dialog is hidden. In that case isError is still
            // set, so a later reshow() does nothing.
            invokeCallback?.callback(
                -1,
                "network error"
            )
            isError = true
            // Only a visible dialog shows the toast and is dismissed here. A hidden, preloaded
            // dialog just keeps the error flag.
            if (isShowing) {
                NoticeUtils.showToast("combo_notice_auth_key_failed")

                mMainHandler.removeCallbacks(callback)
                dismiss()
            }
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            val url = request?.url?.toString()
            val networkAvailable = NetUtils.isNetworkAvailable(view?.context)
            ComboLog.d("onReceivedHttpError:$request,$errorResponse")
            WebviewH5Log.h5Report(
                subject = "webview_client_callback_received_http_error",
                sourceFrom = WebviewType.WEBVIEW_TYPE_NOTICE.webviewType,
                extra = hashMapOf(
                    "error_url" to request?.url?.toString(),
                    "network_ava" to networkAvailable.toString(),
                    "error_code" to errorResponse?.statusCode.toString(),
                ),
                webViewType = WebviewType.WEBVIEW_TYPE_NOTICE
            )

            // Same filter as onReceivedError, applied to HTTP status errors, with the status code
            // logged in place of an error description.
            if (networkAvailable &&
                (request == null || !request.isForMainFrame) &&
                (url == null || !(url.endsWith("css") || url.endsWith("js")) || !(url.contains("bundle_") || url.contains(
                        "vendors_"
                    )))
            ) {
                return
            }
            invokeCallback?.callback(
                -1,
                "network error"
            )
            isError = true
            if (isShowing) {
                NoticeUtils.showToast("combo_notice_auth_key_failed")
                mMainHandler.removeCallbacks(callback)
                dismiss()
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            ComboLog.d("shouldOverrideUrlLoading url :" + url)
            WebviewH5Log.h5Report(
                subject = "webview_client_callback_should_override_url_loading",
                sourceFrom = WebviewType.WEBVIEW_TYPE_NOTICE.webviewType,
                extra = hashMapOf<String, String?>("url" to url),
                webViewType = WebviewType.WEBVIEW_TYPE_NOTICE
            )
            // Empty URLs and URLs without the URL_KEY prefix go to the base client unchanged.
            if (url.isNullOrEmpty()) {
                return super.shouldOverrideUrlLoading(view, url)
            }
            if (!url.startsWith(URL_KEY)) {
                return super.shouldOverrideUrlLoading(view, url)
            }
            // The event handler receives every URL with the prefix, before it is parsed, including
            // authorities this method does not handle.
            eventHandler?.onEvent(url)

            val uri = Uri.parse(url)

            // The URI authority picks the command. Only close and announce_req return true. The
            // other authorities fall through to the base client.
            when (uri.authority) {
                "close" -> {
                    invokeCallback?.callback(
                        0,
                        "user close notice"
                    )
                    this@NoticeDialog.dismiss()
                    NoticeHandler.instance.checkRedPointText()
                    return true
                }

                "announcement_red_point" -> {
                    // Passes the state query parameter on. A null or missing value counts as
                    // anything other than "false", so the red point is shown.
                    redPointChange(uri.getQueryParameter("state"))
                }

                "announce_req" -> {
                    // With the dialog hidden, a non-empty URL is stored for reshow(). A null URL
                    // is dropped. With the dialog showing, the request is sent at once without the
                    // extra headers that reshow() adds.
                    val url = uri.getQueryParameter("url")
                    if (!isShowing || url == null) {
                        if (!TextUtils.isEmpty(url)) {
                            cacheReportUrlFromH5.add(url!!)
                        }
                    } else {
                        NetClient.Builder().build().url(url).enqueue(
                            CommonCallback.EMPTY
                        )
                    }
                    return true
                }

                "remove_close" -> {
                }

                "load_url" -> {
                }

                else -> {
                }
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * Started in show() and stopped in dismiss(), so frame tracking only covers the time the
     * dialog is on screen.
     */
    var fpsTimer: FPSTimer? = null

    var noticeJsBridge: JsBridge? = null

    /**
     * Written by the page callbacks and by the Runnable, and read by both to decide who reveals
     * the page.
     */
    @Volatile
    private var step = 0

    init {
        prepareWindow()
        // Account details for the page. When there is no login data, open_id and combo_token are
        // empty strings. The JSON is encrypted with PUBLIC_KEY below and set as a cookie before
        // loading.
        val category = JSONObject()
        category.put("app_id", ConfigCenter.currentConfig().appId)
        category.put("channel_id", SDKInfo.getChannelId())
        val accountModule = MHYCombo.accountModule()
        val loginData = accountModule?.getLoginData()
        val openId = loginData?.openId ?: ""
        category.put("open_id", openId)
        val token = loginData?.token ?: ""
        category.put("combo_token", token)
        CookieManager.getInstance().setAcceptCookie(true)

        // Begin trace a web view click
        WebViewTracker.beforeWebViewClick(launchWebViewID, webViewTrackType)

        val context = activity.applicationContext
        // Built from the application context, not the activity. The window-dependent calls later
        // use the dialog's own window.
        webView = ExWebView(context, 2, "", webClient)
        WebViewTracker.webViewCreated(launchWebViewID, webViewTrackType)
        // start fps polling
        @Suppress("LeakingThis")
        fpsTimer = FPSTimer(webView.webView, launchWebViewID, webViewTrackType)

        webView.setBackgroundColor(Color.TRANSPARENT)
        // Kept invisible until startAni, so a half-loaded page is never shown. The layout still
        // has full size, so the page can render in the meantime.
        webView.visibility = View.INVISIBLE
        webView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        setContentView(webView)
        val genData = RSAUtils.encryptByPublicKey(category.toString(), PUBLIC_KEY)

        // Remote WebView debugging is turned on only when the app is built debuggable.
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // The cookie domain depends on the configured area. For "os", more cookies for the target
        // URL are also set through the retention and passport helpers.
        if (ConfigCenter.currentConfig().area == "os") {
            syncCookie(".notice-global.example", arrayOf("announcement_combo_info=$genData"))
            LogRetentionHelper.setLrsagCookie(url)
            ComboInternal.passportPlatformOSInternal()?.setBoxAndRegionCookie(url)
        } else {
            syncCookie(".notice-mainland.example", arrayOf("announcement_combo_info=$genData"))
        }

        ComboLog.d("load url $url")
        // Loading starts before the chrome client and the bridges are attached just below.
        webView.webView.loadUrl(url)

        val client = WebViewChromeClient(
            SDKConfig.instance.activity,
            webView.webView,
            WebviewType.WEBVIEW_TYPE_NOTICE,
            WebviewType.WEBVIEW_TYPE_NOTICE.webviewType
        )
        // Marks progress finished at 70 percent if the page has already finished, or at 100
        // percent in any case. For example, 80 percent before onPageFinished does nothing, and a
        // later 100 calls progressFinish.
        client.setProgressCallback { _, p ->
            ComboLog.d("onProgressChanged:$p")
            if (p >= 70 && isPageFinished) {
                progressFinish()
            } else if (p >= 100) {
                if (!isProgressFinish) {
                    progressFinish()
                }
            }
        }
        // Full-screen video from the page is attached to the dialog's decor view.
        client.setVideoShowParentView(window?.decorView as ViewGroup)
        webView.webView.webChromeClient = client
        webView.action = object : ExWebView.Action {

            override fun onClose() {
                this@NoticeDialog.dismiss()
            }

            override fun onBack() {
                this@NoticeDialog.onBackPressed()
            }
        }

        // The bridges that receive this dialog can reach it to change red points, send requests or
        // close it. The request bridge also gets the announcement parameters.
        JsFactory.register(ANNOUNCE_REQUEST, AnnounceReqBridge(this, announcementParams))
        JsFactory.register(ANNOUNCE_RED_POINT, AnnounceRedPointBridge(this))
        JsFactory.register(ANNOUNCE_IMPORTANT_RED_POINT, AnnounceImportantRedPointBridge(this))
        JsFactory.register(CLOSE, CloseBridge(this))
        JsFactory.register(PUSH_ANN_LIST, PushAnnListBridge())
        JsFactory.register(CONSUME_RED_POINT, ConsumeRedPointBridge())

        noticeJsBridge = JsBridge(webView.webView, WebviewType.WEBVIEW_TYPE_NOTICE, WebviewType.WEBVIEW_TYPE_NOTICE.webviewType)
        // The shared JsBridge is exposed to the page's JavaScript and is also used to send the
        // joypad and appear events.
        webView.webView.addJavascriptInterface(noticeJsBridge!!, "MiHoYoSDKInvoke")
        setCanceledOnTouchOutside(false)
        hideSystemUI()
        // Subscribed for as long as the dialog lives, until onStop unsubscribes. Config changes
        // are forwarded to the page only while it is showing and finished.
        JoyPadConfig.subscribeWebviewOnConfigChange(mOnJoyPadConfigChange)
        step = STEP_ONE
    }

    /**
     * The loading timeout. STEP_ONE shows the spinner and waits 1000 ms. STEP_TWO reveals the page
     * if both flags are set, or otherwise waits up to 15000 ms in STEP_THREE. STEP_THREE reports
     * failure, hides the spinner and dismisses the dialog.
     */
    private val callback: Runnable = object : Runnable {
        override fun run() {
            if (step == STEP_ONE) {
                ProgressViewUtils.show(window)
                step = STEP_TWO
                setCallback(WAIT_TIME)
            } else if (step == STEP_TWO) {
                if (!isPageFinished || !isProgressFinish) {
                    step = STEP_THREE
                    setCallback(LONGEST_TIME)
                } else {
                    startAni()
                }
            } else if (step == STEP_THREE) {
                // The toast is shown only if the dialog was meant to be visible. The failure log
                // and the -1 callback happen either way.
                if (isShow) {
                    NoticeUtils.showToast("combo_notice_auth_key_failed")
                }
                val extra = HashMap<String, String?>()
                extra["notice_dialog_url"] = url
                extra["dialog_is_show"] = isShow.toString()
                NoticeH5Log.h5Report("notice_webview_load_over_time", extra)
                invokeCallback?.callback(
                    -1,
                    "open notice failed"
                )
                ProgressViewUtils.hide(window)
                dismiss()
            }
        }
    }

    /**
     * Called from the progress callback. The reveal waits for onPageFinished, or for the STEP_TWO
     * Runnable, when either has not yet happened.
     */
    private fun progressFinish() {
        isProgressFinish = true
        if (step != STEP_TWO && isPageFinished) {
            mMainHandler.removeCallbacks(callback)
            startAni()
        }
    }

    var isDisMissRedPoint = false

    /**
     * "false" clears the red point now if the dialog is showing. If it is hidden, a flag is set
     * and reshow() sends the clear later. Any other value, including null, shows the red point at
     * once.
     */
    fun redPointChange(state: String?) {
        if ("false" == state) {
            if (isShowing) {
                InvokeNotify.notify("notice_red_point", "false")
            } else {
                isDisMissRedPoint = true
            }
        } else {
            InvokeNotify.notify("notice_red_point", "true")
        }
        val extra = HashMap<String, String?>()
        extra["notice_dialog_url"] = url
        extra["dialog_is_showing"] = isShowing.toString()
        extra["dialog_is_dismiss_red_point"] = isDisMissRedPoint.toString()
        extra["dialog_red_point_change_state"] = state
        NoticeH5Log.h5Report("notice_red_point_change", extra)
    }

    var isImportantRedPointDismissed = false

    /**
     * Same scheme as redPointChange, for the important red point, with its own flag for the
     * deferred clear.
     */
    fun importantRedPointStateChange(state: String?) {
        if ("false" == state) {
            if (isShowing) {
                InvokeNotify.notify("notice_important_red_point", "false")
            } else {
                isImportantRedPointDismissed = true
            }
        } else {
            InvokeNotify.notify("notice_important_red_point", "true")
        }
        val extra = HashMap<String, String?>()
        extra["notice_dialog_url"] = url
        extra["dialog_is_showing"] = isShowing.toString()
        extra["dialog_is_dismiss_important_red_point"] = isImportantRedPointDismissed.toString()
        extra["dialog_important_red_point_change_state"] = state
        NoticeH5Log.h5Report("notice_important_red_point_change", extra)
    }

    /**
     * Brings a preloaded dialog on screen. It first sends the deferred red-point clears and the
     * held-back report URLs, then shows the window, and reveals the page at once if both flags are
     * already set. Otherwise the page callbacks or the Runnable reveal it later.
     */
    fun reshow() {
        // A dialog whose load failed is never shown again.
        if (isError) {
            ComboLog.d("load cache login url failed")
            return
        }
        isShow = true
        if (isDisMissRedPoint) {
            InvokeNotify.notify("notice_red_point", "false")
        }
        if (isImportantRedPointDismissed) {
            InvokeNotify.notify("notice_important_red_point", "false")
        }
        if (cacheReportUrlFromH5.isNotEmpty()) {
            cacheReportUrlFromH5.forEach {
                // Each held-back URL is sent with the common headers plus one x-rpc- header for
                // each announcement parameter. For example, a key of lang becomes x-rpc-lang.
                NetClient.Builder().build().url(it).withRequestConfig {
                    ComboNetClient.fullCommonHeader(it)
                    announcementParams?.forEach { entry ->
                        it.header("x-rpc-${entry.key}", entry.value)
                    }
                    it
                }
                    .enqueue(CommonCallback.EMPTY)
            }
            cacheReportUrlFromH5.clear()
        }
        show()
        if (isPageFinished && isProgressFinish) {
            startAni()
        }
    }

    /**
     * Does nothing when there is no decor view or the activity is destroyed or finishing, so a
     * late call cannot show a dialog on a dead activity.
     */
    override fun show() {
        val window = window
        if (window?.decorView == null || activity.isDestroyed || activity.isFinishing) {
            return
        }
        // The window is not focusable while super.show() attaches it and hideSystemUI runs. Focus
        // is allowed again right after, so showing the dialog does not bring back the system bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        super.show()
        hideSystemUI()
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        fpsTimer?.startTimer()
        notifyWebJoyPadConfig()
        notifyWebviewWillAppear()
        ComboInternal.waterMarkModuleInternal()?.coverWaterMark(window)
    }

    override fun dismiss() {
        // Listeners are told before the window goes away. The FPS timer stops after it.
        InvokeNotify.notify("before_hide_notice", "")
        super.dismiss()
        fpsTimer?.closeTimer()
    }

    /**
     * Posts without removing earlier posts. The callers run inside the Runnable itself or right
     * after removeCallbacks.
     */
    private fun setCallback(time: Long) {
        mMainHandler.postDelayed(callback, time)
    }

    /**
     * Reveals the WebView once. It does nothing when isShow is false or the view is already
     * visible. It cancels the timeout and hides the spinner before checking isAniShow.
     */
    fun startAni() {
        ComboLog.d("startAni")
        if (!isShow) {
            return
        }
        if (webView.visibility == View.VISIBLE) {
            return
        }
        mMainHandler.removeCallbacks(callback)
        ProgressViewUtils.hide(window)
        if (isAniShow) {
            return
        }
        // A module flag can make the view appear at once. Otherwise it grows from 90 to 100
        // percent scale while fading in over 300 ms.
        if (NoticeModule.announcementShowWithoutAnimator) {
            webView.visibility = View.VISIBLE
        } else {
            val scalex = ObjectAnimator.ofFloat(webView, "scaleX", 0.9f, 1f)
            val scaley = ObjectAnimator.ofFloat(webView, "scaleY", 0.9f, 1f)
            val alp = ObjectAnimator.ofFloat(webView, "alpha", 0f, 1f)
            val animatorSet = AnimatorSet()
            animatorSet.duration = ANI_TIME
            animatorSet.playTogether(alp, scalex, scaley)
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // Visibility is switched when the animation starts, so the view first appears
                    // at alpha 0 and scale 0.9, not at full size.
                    webView.visibility = View.VISIBLE
                }
            })
            animatorSet.start()
        }
        isAniShow = true
    }

    /**
     * Sends the current joypad settings to the page and gives the WebView focus. It does nothing
     * unless joypad support is on and the remote "enable_notice_joypad" value is not the string
     * "false". It also needs the dialog showing and the page finished.
     */
    private fun notifyWebJoyPadConfig() {
        if (!JoyPadConfig.joyPadComboEnable) {
            return
        }
        val enable = ConfigCenter.prodConfig().config["enable_notice_joypad"]
        if (enable?.toString() == "false") {
            return
        }
        if (isShowing && isPageFinished) {
            LogUtils.i(
                "enable_joypad_control on NoticeDialog notify joypad config: joyPadEnable: ${JoyPadConfig.joyPadEnable}, " +
                    "joyPadType: ${JoyPadConfig.joyPadType}, joyPadExchange: ${JoyPadConfig.joyPadExchange}, " +
                    "joyPadCloseButtonType: ${JoyPadConfig.joyPadCloseButtonType}, " +
                    "joyPadCloseEnable: ${JoyPadConfig.joyPadCloseEnable}"
            )
            noticeJsBridge?.callMiHoYoGameJS(
                JoyPadNotifyEvent(
                    JoyPadConfig.joyPadEnable,
                    JoyPadConfig.joyPadType,
                    JoyPadConfig.joyPadExchange
                )
            )
            webView.requestFocus()
        }
    }

    /**
     * Errors thrown while sending the appear event are caught and printed, so show() and
     * onPageFinished keep going.
     */
    private fun notifyWebviewWillAppear() {
        if (isShowing && isPageFinished) {
            try {
                noticeJsBridge?.callMiHoYoGameJS(WebViewWillAppearEvent())
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            notifyWebJoyPadConfig()
        }

        // Give focus back to the SDK activity when the dialog regains it, unless TorviNor resumes Unity itself
        if (hasFocus && !lastFocus && activity == SDKConfig.instance.activity && !TorviNor.fixResumeUnity()) {
            activity.onWindowFocusChanged(true)
        }
        lastFocus = hasFocus
    }

    /**
     * Key-up events whose source contains all the gamepad bits are consumed here and never reach
     * the dialog's default key handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (event.source and InputDevice.SOURCE_GAMEPAD == InputDevice.SOURCE_GAMEPAD) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Back first steps back through the page's own history. Only at the first page does it fall
     * back to the dialog's default behaviour.
     */
    override fun onBackPressed() {
        if (webView.webView.canGoBack()) {
            webView.hideCover()
            webView.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Cleans up when the window detaches. It cancels the timer and spinner and drops the dialog
     * from the handler's cache. It removes the bridge names, destroys the WebView through
     * WebViewManager and tells each announcement listener the page closed.
     */
    override fun onDetachedFromWindow() {
        ProgressViewUtils.hide(window)
        super.onDetachedFromWindow()
        mMainHandler.removeCallbacks(callback)
        if (NoticeHandler.instance.dialogCache.keys.contains(this)) {
            NoticeHandler.instance.dialogCache.remove(this)
        }
        // The bridge names are removed by name, so they stay registered only while this dialog is
        // attached.
        JsFactory.remove(ANNOUNCE_REQUEST)
        JsFactory.remove(ANNOUNCE_RED_POINT)
        JsFactory.remove(ANNOUNCE_IMPORTANT_RED_POINT)
        JsFactory.remove(CLOSE)
        JsFactory.remove(PUSH_ANN_LIST)
        JsFactory.remove(CONSUME_RED_POINT)
        ProgressViewUtils.clearWinProgressBar()
        InvokeNotify.notify("uniwebview", "uniwebview://close")
        WebViewManager.getInstance().onDestroy(webView.webView)
        for (event in NoticeModule.onAnnouncementEvents) {
            event.onClose()
        }
    }

    /**
     * Sets each cookie for the given domain and flushes the CookieManager so they are stored
     * before the page loads. A null or empty list only flushes.
     */
    private fun syncCookie(url: String, cookieList: Array<String>?) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        if (cookieList != null && cookieList.isNotEmpty()) {
            for (cookie in cookieList) {
                cookieManager.setCookie(url, cookie)
            }
        }
        cookieManager.flush()
    }

    /**
     * Removes the watermark added in show() and stops the joypad subscription made in init. After
     * this, config changes no longer reach this dialog.
     */
    override fun onStop() {
        super.onStop()
        window?.let {
            ComboInternal.waterMarkModuleInternal()?.removeWaterMark(it)
        }
        JoyPadConfig.unsubscribeWebviewOnConfigChange(mOnJoyPadConfigChange)
    }
}
