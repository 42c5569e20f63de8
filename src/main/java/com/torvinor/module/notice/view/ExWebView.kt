/*
 * Builds the notice page's web container. Its web view comes from the shared manager, and its web
 * client reports each page load back here. The navigation bar's close button and its Back button,
 * once the page history runs out, go to the Action that the owner sets.
 */
package com.torvinor.module.notice.view

import android.content.Context
import android.webkit.WebView
import com.torvinor.module.notice.BaseWebClient
import com.torvinor.support.basewebview.common.view.BaseContentWebView
import com.torvinor.support.basewebview.common.view.JoyPadContentWebView
import com.landaRen.support.view.WebViewManager

/**
 * 公告页的网页容器：导航栏的关闭和返回交给 [action]，加载结果由 [BaseWebClient] 通知
 */
class ExWebView(
    context: Context,
    val type: Int,
    url: String,
    val webClient: BaseWebClient
) : JoyPadContentWebView(context.applicationContext), BaseWebClient.LoadUrlSubscriber {

    interface Action {
        fun onClose()
        fun onBack()
    }

    var action: Action? = null

    init {
        createWebParentView()
        // The client reports to this view, which ends the loading state on finish and shows the
        // error cover on failure.
        webClient.subscriber = this
        webView.webViewClient = webClient
        setCloseOnClickListener { action?.onClose() }
        setBackOnClickListener {
            // Back first steps through the page's own history. Only on the first page does it
            // reach the action.
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                action?.onBack()
            }
        }
    }

    override fun initWebView(context: Context): WebView =
        WebViewManager.getInstance().getWebView(context.applicationContext)

    /**
     * 收起加载失败等遮罩
     */
    fun hideCover() {
        closeCoverView()
    }

    override fun finish(url: String?) {
        webLoadingFinish()
    }

    override fun onError() {
        webLoadingError(BaseContentWebView.CoverViewType.ERROR_TIP)
    }

    /**
     * Page titles are ignored: the bar keeps whatever text it already has.
     */
    override fun updateTitle(title: String?) {
    }
}
