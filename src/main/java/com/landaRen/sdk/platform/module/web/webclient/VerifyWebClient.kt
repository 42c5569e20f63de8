package com.landaRen.sdk.platform.module.web.webclient

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import com.torvinor.support.basewebview.common.BaseWebClient
import com.torvinor.support.basewebview.h5log.WebviewH5Log
import com.torvinor.support.basewebview.h5log.WebviewType
import com.landaRen.support.utils.LogUtils
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Handles the verify page's result URLs; anything else goes to the base client.
 */
abstract class VerifyWebClient protected constructor() : BaseWebClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val runtimeDirector = m__m
        return if (runtimeDirector?.isRedirect(0) == true) {
            runtimeDirector.invocationDispatch(0, this, view, url) as Boolean
        } else {
            LogUtils.d("shouldOverrideUrlLoading url :$url")
            val params = HashMap<String, String?>().apply {
                put("url", url)
                put("mdk_webview_client", "VerifyWebClient")
            }
            WebviewH5Log.h5Report(
                "webview_client_callback_should_override_url_loading",
                WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL.webviewType,
                params,
                WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL
            )
            if (!TextUtils.isEmpty(url)) {
                if (url!!.startsWith(URL_KEY)) {
                    val uri = Uri.parse(url)
                    val authority = uri.authority
                    if (authority != null) {
                        // 65535 means no match; only the two exact authorities below set a branch.
                        var branch = 65535
                        // The hash only narrows the choice; the string compare inside each case
                        // makes the match exact, so a hash collision cannot pick a branch.
                        when (authority.hashCode()) {
                            -220055612 -> if (authority == "ticket_invalid") {
                                branch = 0
                            }
                            1001776701 -> if (authority == "verify_success") {
                                branch = 1
                            }
                        }
                        if (branch == 0) {
                            onTicketInvalid(uri.getQueryParameter("message"))
                            return true
                        }
                        if (branch == 1) {
                            onSuccess()
                            return true
                        }
                    }
                }
            }
            super.shouldOverrideUrlLoading(view, url)
        }
    }

    abstract fun onSuccess()

    abstract fun onTicketInvalid(message: String?)

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
