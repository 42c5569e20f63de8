package com.rentezo.ui.custom

import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torvinor.support.basewebview.common.view.BaseContentWebView
import com.torvinor.support.basewebview.common.view.JoyPadContentWebView
import com.landaren.combo.account.LoginFlowTracker
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.account.sdk.ui.IPorteWebEventListener
import com.landaren.platform.account.sdk.webview.PorteBaseWebClient
import com.landaren.platform.account.sdk.webview.PorteWebViewHelper

class PorteWebContainerView constructor(
    context: Context,
    @JvmField var eventListener: IPorteWebEventListener
) : JoyPadContentWebView(context) {

    @JvmField
    var isSuccess = false

    init {
        createWebParentView()
        initSetting()
        // Progress updates only refresh the navigation view. The load-finished animation is
        // handled by the subscriber registered in initSetting.
        webView.setWebChromeClient(object : WebChromeClient() {
            @JvmField
            var m__m: RuntimeDirector? = null

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                val director = m__m
                // When a director is set and reports a redirect for this index, the call is handed
                // to it and the body below is skipped. Every override here follows the same
                // pattern.
                if (director != null && director.isRedirect(0)) {
                    director.invocationDispatch(0, this, view, newProgress)
                } else {
                    updateNavigationView()
                }
            }

            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                val director = m__m
                return if (director != null && director.isRedirect(1)) {
                    director.invocationDispatch(
                        1,
                        this,
                        view, isDialog, isUserGesture, resultMsg
                    ) as Boolean
                } else {
                    // Ask the WebView for the link that triggered the new window and open it separately
                    val href = view?.handler?.obtainMessage()
                    view?.requestFocusNodeHref(href)
                    val item = href?.data?.getString("url")
                    // An empty or missing link opens nothing, but true is still returned, so no
                    // new window is created in either case.
                    if (item?.isNotEmpty() == true) {
                        PorteWebViewHelper.openMultiWebView(context, item)
                    }
                    true
                }
            }
        })
    }

    fun loadUrl(url: String){
        val director = m__m
        if (director != null && director.isRedirect(0)) {
            director.invocationDispatch(0, this, url)
        } else {

            webView.loadUrl(url)
        }

    }

    /**
     * This is called by the base view to build its WebView, so the listener supplies the instance
     * that initSetting and the chrome client then configure.
     */
    override fun initWebView(context: Context): WebView {
        val director = m__m
        return if (director != null && director.isRedirect(2)) {
            director.invocationDispatch(2, this, context) as WebView
        } else {
            eventListener.getWebView(context)
        }
    }

    private fun initSetting() {
        val director = m__m
        if (director != null && director.isRedirect(1)) {
            director.invocationDispatch(1, this, *ArrayHelper.EMPTY)
            return
        }

        // The client's subscriber and the WebView's client must be the same object, so load events
        // reach the callbacks registered below.
        val baseWebClient = eventListener.getWebViewClient()

        resources.getInteger(android.R.integer.config_mediumAnimTime)
        baseWebClient.registerSubscriber(object : PorteBaseWebClient.LoadUrlSubscriber {
            @JvmField
            var m__m: RuntimeDirector? = null

            override fun onStart() {
                val director = m__m
                if (director != null && director.isRedirect(0)) {
                    director.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                } else {
                    // This marks the page as loading normally. onError clears it, which stops
                    // finish from running the success animation after a failed load.
                    isSuccess = true
                    // A visibility of 0 is View.VISIBLE, so the loading indicator only starts when
                    // the navigation bar exists and is shown.
                    if (isNavigationExist() && navigationBar.visibility == 0) {
                        webLoadingStart()
                    }
                }
            }

            override fun finish(view: WebView?, url: String?) {
                val director = m__m
                if (director != null && director.isRedirect(1)) {
                    director.invocationDispatch(
                        1,
                        this,
                        view, url
                    )
                    return
                }

                // The finish animation runs only when no error has cleared isSuccess and the page
                // reports full progress (100). Partial finishes are ignored.
                if (isSuccess && view != null && view.progress == 100) {
                    webLoadingFinish()
                }
            }

            override fun onError(url: String?) {
                val director = m__m
                if (director != null && director.isRedirect(3)) {
                    director.invocationDispatch(3, this, url)
                } else {
                    // Only URLs starting with "http" count as load errors. Empty or other-scheme
                    // URLs leave the current state and cover view untouched.
                    if (!TextUtils.isEmpty(url) && url?.startsWith("http") == true) {
                        isSuccess = false
                        loadingErrorAnimation()
                        webLoadingError(BaseContentWebView.CoverViewType.ERROR_TIP)
                        LoginFlowTracker.openWebError(url, "porte web load error")
                    }
                }
            }

            override fun updateTitle(title: String?) {
                val director = m__m
                if (director != null && director.isRedirect(2)) {
                    director.invocationDispatch(2, this, title)
                }
            }
        })
        webView.setWebViewClient(baseWebClient as WebViewClient)
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
