package com.landaren.sdk.payplatform.cashier.preload

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.webview.DefaultWebView
import com.landaren.sdk.payplatform.utils.LasionLog

/**
 * Holds a single preloaded H5 cashier WebView that later cashier screens can take over instead of
 * building their own.
 */
object PreloadConfig {
    // 是否开启 H5 收银台预加载（AB 实验结果）
    var webPreloadABResult = false

    /**
     * Readable from outside but only replaced here, so there is never more than one preloaded
     * instance at a time.
     */
    var h5CashierWebView: DefaultWebView? = null
        private set
    private var h5CashierWebViewInitFinished = false


    fun startPreloadWebCashier(context: Context) {
        // Cleared before posting, so webviewEnable() reports false until the posted block has
        // finished setting up the view.
        h5CashierWebViewInitFinished = false
        // webview需要在UI线程中创建和执行
        Handler(Looper.getMainLooper()).post {
            // Checked inside the posted block, not at call time, so flag values set before the
            // main thread runs this block still apply.
            if (CashierConfig.blockH5Cashier || !webPreloadABResult) {
                LasionLog.v("startPreloadWebCashier return ${CashierConfig.blockH5Cashier} | ${!webPreloadABResult}")
                return@post
            }
            // Repeated calls keep the existing view; clearPreloadWeb() must null it first for a
            // new preload to happen.
            if (h5CashierWebView != null) {
                LasionLog.v("startPreloadWebCashier duplicate init")
                return@post
            }
            LasionLog.v("startPreloadWebCashier init webview")
            // The application context is used so the long-lived view does not keep an Activity
            // alive.
            val applicationContext = context.applicationContext
            // 创建一个新的 WebView 实例
            h5CashierWebView = DefaultWebView(applicationContext)

            // 设置透明背景
            val divideWhiteLine = ColorDrawable(Color.TRANSPARENT)
            h5CashierWebView?.setBackgroundColor(Color.TRANSPARENT)
            h5CashierWebView?.background = divideWhiteLine
            // Background colour, drawable and alpha are all made transparent so no white flash
            // shows before the page draws.
            h5CashierWebView?.background?.alpha = 0

            // 设置布局参数
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            h5CashierWebView?.layoutParams = layoutParams

            // 设置 WebViewClient，打印加载过程日志
            h5CashierWebView?.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    LasionLog.v("shouldOverrideUrlLoading url |$url")
                    // Only the cashier's own host loads here, as its page drives the bridge the
                    // cashier adds; the request form below reaches this one through its super call.
                    return Uri.parse(url.orEmpty()).host != Uri.parse(LasionConfig.comboInterface?.h5CashierDomainUrl
                            ?: String.format(LasionConfig.currentNativeInnerEnv.h5Url, LasionConfig.gameBiz)).host ||
                            super.shouldOverrideUrlLoading(view, url)
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    LasionLog.v("shouldOverrideUrlLoading request |$request")
                    return super.shouldOverrideUrlLoading(view, request)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    LasionLog.v("onPageStarted |$url")
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    LasionLog.v("onPageFinished $url")
                    super.onPageFinished(view, url)
                }

                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    LasionLog.w("onReceivedError $errorCode | $description | $failingUrl")
                    super.onReceivedError(view, errorCode, description, failingUrl)
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    LasionLog.w("onReceivedError ${request?.url} | ${request?.requestHeaders} | ${request?.method} | ${request?.isForMainFrame} | ${error?.errorCode} | ${error?.description}")
                    super.onReceivedError(view, request, error)
                }
            }

            // Set before loadUrl, so "finished" means the view is configured, not that the page
            // has loaded.
            h5CashierWebViewInitFinished = true

            h5CashierWebView?.let{

                // A domain URL from comboInterface wins; otherwise the environment's h5Url
                // template is filled with gameBiz.
                it.loadUrl(
                    LasionConfig.comboInterface?.h5CashierDomainUrl ?: String.format(
                        LasionConfig.currentNativeInnerEnv.h5Url, LasionConfig.gameBiz
                    )
                )
            }

            LasionLog.v("startPreloadWebCashier init finish")
        }
    }

    fun webviewEnable(): Boolean {
        // 首先需要保证已经初始化完成
        LasionLog.v("webviewEnable $h5CashierWebViewInitFinished | ${h5CashierWebView != null} | ${h5CashierWebView?.windowToken == null}")
        // A non-null windowToken means the view is already attached to a window, so it is treated
        // as in use and not offered again.
        return h5CashierWebViewInitFinished &&
                h5CashierWebView != null &&
                h5CashierWebView?.windowToken == null
    }

    fun clearPreloadWeb() {
        // Only a detached view is destroyed; an attached one is left alone and stays referenced.
        if (h5CashierWebView?.windowToken == null) {
            LasionLog.d("onDetach clearPreloadWeb")
            h5CashierWebViewInitFinished = false
            h5CashierWebView?.stopLoading()
            h5CashierWebView?.removeAllViews()
            h5CashierWebView?.destroy()
            // Dropping the reference allows the next startPreloadWebCashier call to create a fresh
            // view.
            h5CashierWebView = null
        } else {
            LasionLog.w("clearPreloadWeb but window token not null")
        }
    }


}
