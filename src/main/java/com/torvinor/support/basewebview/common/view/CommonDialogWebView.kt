package com.torvinor.support.basewebview.common.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.torvinor.support.basewebview.common.BaseWebClient
import com.torvinor.support.basewebview.h5log.WebviewType
import com.torvinor.support.basewebview.js.JsBridge
import com.torvinor.support.basewebview.track.WebViewTracker
import com.landaRen.support.view.WebViewManager

/**
 * The application context is used, so this view and its pooled WebView never hold an activity.
 */
class CommonDialogWebView(context: Context, private val webClient: BaseWebClient) :
    JoyPadContentWebView(context.applicationContext), BaseWebClient.LoadUrlSubscriber {

    private var isSuccess = false

    init {
        init()
    }

    private fun init() {
        createWebParentView()
        initSetting()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                updateNavigationView()
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                // Titles that start with "http" are bare URLs reported before a real title exists,
                // so they are skipped.
                if (!title.startsWith("http") && !title.startsWith("https")) {
                    updateTitle(title)
                }
                super.onReceivedTitle(view, title)
            }
        }
        JsBridge(
            webView,
            WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL,
            WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL.webviewType
        ).also {
            // The bridge is exposed to page scripts under the name "MiHoYoSDKInvoke", and pages
            // must call it by that name.
            webView.addJavascriptInterface(it, "MiHoYoSDKInvoke")
        }
    }

    private fun initSetting() {
        webClient.setSubscriber(this)
        webView.webViewClient = webClient
        setBackOnClickListener {
            if (webView.canGoBack()) {
                webView.goBack()
            }
        }
    }

    override fun initWebView(context: Context): WebView {
        return WebViewManager.getInstance().getWebView(context.applicationContext)
    }

    override fun onStart() {
        // A new load resets the flag so that an earlier error does not suppress this load's finish
        // handling.
        isSuccess = true
        if (isNavigationExist() && navigationBar.visibility == View.VISIBLE) {
            webLoadingStart()
        }
    }

    override fun finish(view: WebView?, url: String?) {
        // The finish step only acts when progress reaches 100 and no error was seen during this
        // load. Partial or failed loads are ignored.
        if (isSuccess && view != null && view.progress == 100) {
            webLoadingFinish()
            WebViewTracker.performance(view, launchWebViewID, webViewTrackType)
        }
    }

    override fun onError(url: String?) {
        // Only http and https URLs count as errors. Failures on other schemes leave the loading
        // state unchanged.
        if (!TextUtils.isEmpty(url) && url?.startsWith("http") == true) {
            loadingErrorAnimation()
            isSuccess = false
            webLoadingError(CoverViewType.ERROR_TIP)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The WebView goes back to the manager when the view detaches, so webView must not be
        // used after this.
        WebViewManager.getInstance().onDestroy(webView)
    }

    override fun updateTitle(title: String?) {
    }
}
