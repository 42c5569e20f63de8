package com.landaRen.sdk.platform.module.web.webclient

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import com.torvinor.support.basewebview.common.BaseWebClient
import com.torvinor.support.basewebview.h5log.WebviewH5Log
import com.torvinor.support.basewebview.h5log.WebviewType
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Routes the page's navigations to the bind flow: only URLs starting with URL_KEY whose authority
 * is one this class handles are swallowed, all others fall through to the base client.
 */
abstract class BindWebClient protected constructor() : BaseWebClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val runtimeDirector = m__m
        // When a hotfix redirect is active for slot 0, the patched method handles the call
        // entirely and the code below is skipped.
        return if (runtimeDirector?.isRedirect(0) == true) {
            runtimeDirector.invocationDispatch(0, this, view, url) as Boolean
        } else {
            // Empty or null URLs skip the report and go straight to the base client, so the url!!
            // below only runs on a non-empty string.
            if (!TextUtils.isEmpty(url)) {
                //数据取样
                val params = HashMap<String, String?>().apply {
                    put("url", url)
                    put("mdk_webview_client", "BindWebClient")
                }
                WebviewH5Log.h5Report(
                    "webview_client_callback_should_override_url_loading",
                    WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL.webviewType,
                    params,
                    WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL
                )
                if (url!!.startsWith(URL_KEY)) {
                    val uri = Uri.parse(url)
                    val authority = uri.authority
                    if ("bind_email" == authority) {
                        bindEmail(uri.getQueryParameter("email"))
                        return true
                    }
                    if ("bind_mobile" == authority) {
                        bindMobile(uri.getQueryParameter("mobile"))
                        return true
                    }
                    if ("bind_identity" == authority) {
                        // Only the literal "1" counts as success; a missing or other value reports
                        // failure.
                        bindRealName("1" == uri.getQueryParameter("succ"))
                        return true
                    }
                    // Returning true with no callback keeps the close URL from being loaded and
                    // does nothing else.
                    if ("close" == authority) {
                        return true
                    }
                }
            }
            super.shouldOverrideUrlLoading(view, url)
        }
    }

    abstract fun bindEmail(email: String?)

    abstract fun bindMobile(mobile: String?)

    abstract fun bindRealName(isSuccess: Boolean)

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
