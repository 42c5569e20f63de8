package com.torvinor.module.ua.view

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.web.JoyPadWebViewClient
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Singleton with a private constructor. Holder is initialised on first access, and JVM class
 * initialisation makes that single construction thread-safe.
 */
class WebViewHolder private constructor() {

    fun init(context: Context) {
        m__m?.let {
            if (it.isRedirect(0)) {
                it.invocationDispatch(0, this, context)
                return
            }
        }
        // The application context is used so the WebView does not keep an Activity alive.
        var webView = initSetting(WebView(context.applicationContext))
        webView.webViewClient = object : JoyPadWebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                clientRuntimeDirector?.let {
                    if (it.isRedirect(0)) {
                        it.invocationDispatch(0, this, view, url)
                        return
                    }
                }
                super.onPageFinished(view, url)
                // This WebView is neither returned nor stored. Its own client destroys it once a
                // page finishes.
                onDestroy(webView)
            }
        }
        webView.loadUrl("about:blank")
    }

    fun getWebView(context: Context): WebView {
        m__m?.let {
            if (it.isRedirect(1)) {
                return it.invocationDispatch(1, this, context) as WebView
            }
        }
        //先初始化真正将要使用的webview
        LogUtils.d("getWebView thread:" + Thread.currentThread())
        // Returns a new WebView on every call. The caller owns it and should pass it to onDestroy
        // when done.
        return initSetting(WebView(context.applicationContext))
    }

    /**
     * 设置web属性
     */
    fun initSetting(webView: WebView): WebView {
        m__m?.let {
            if (it.isRedirect(2)) {
                return it.invocationDispatch(2, this, webView) as WebView
            }
        }
        val webSetting = webView.settings
        webSetting.javaScriptEnabled = true
        webSetting.setBlockNetworkImage(false)
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true
        webSetting.setSaveFormData(true)
        webSetting.savePassword = false
        // CookieManager is process-wide, so this applies to every WebView, not only this one.
        CookieManager.getInstance().setAcceptCookie(true)

        // With multiple windows supported, window.open and target=_blank requests go to
        // WebChromeClient.onCreateWindow instead of loading in this view.
        webSetting.setSupportMultipleWindows(true)


        webSetting.databaseEnabled = true
        webSetting.domStorageEnabled = true
        webSetting.pluginState = WebSettings.PluginState.ON_DEMAND
        // An HTTPS page will not load any HTTP sub-resource.
        webSetting.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        return webView
    }

    fun onDestroy(webView: WebView?) {
        m__m?.let {
            if (it.isRedirect(3)) {
                it.invocationDispatch(3, this, webView)
                return
            }
        }
        // A null WebView is ignored. Loading stops and child views are detached before destroy,
        // and the WebView must not be used afterwards.
        webView?.let {
            it.stopLoading()
            it.removeAllViews()
            it.destroy()
        }
    }

    private object Holder {
        // Hotfix redirect hook
        @JvmField
        var m__m: RuntimeDirector? = null

        val holder: WebViewHolder = WebViewHolder()
            get() {
                m__m?.let {
                    if (it.isRedirect(0)) {
                        return it.invocationDispatch(0, this, *ArrayHelper.EMPTY) as WebViewHolder
                    }
                }
                return field
            }

    }

    companion object {

        // Hotfix redirect hook
        @JvmField
        var m__m: RuntimeDirector? = null

        // Hotfix redirect hook for the companion's members
        @JvmField
        var companionRuntimeDirector: RuntimeDirector? = null

        // Hotfix redirect hook for the client installed in init()
        @JvmField
        var clientRuntimeDirector: RuntimeDirector? = null

        /**
         * Holder.holder is read once when the companion initialises, so every caller gets the same
         * object.
         */
        val instance: WebViewHolder = WebViewHolder.Holder.holder
            get() {
                companionRuntimeDirector?.let {
                    if (it.isRedirect(0)) {
                        return it.invocationDispatch(0, this, *ArrayHelper.EMPTY) as WebViewHolder
                    }
                }
                return field
            }

    }
}
