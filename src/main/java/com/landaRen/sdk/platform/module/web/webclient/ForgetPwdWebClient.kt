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
 * Picks register and login results out of the page's navigations; other URLs go to the base
 * client.
 */
abstract class ForgetPwdWebClient protected constructor() : BaseWebClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val runtimeDirector = m__m
        // A hotfix redirect for slot 0 replaces the whole method body.
        return if (runtimeDirector?.isRedirect(0) == true) {
            runtimeDirector.invocationDispatch(0, this, view, url) as Boolean
        } else {
            // the query may carry the password, so it is left out of the log and the report
            LogUtils.d("shouldOverrideUrlLoading url :${url?.substringBefore('?')}")
            val params = HashMap<String, String?>().apply {
                put("url", url?.substringBefore('?'))
                put("mdk_webview_client", "ForgetPwdWebClient")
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
                    // Both authorities end in the same callback; the first argument is true only
                    // for "login", so "register" arrives as false.
                    if ("register" == authority || "login" == authority) {
                        val username = uri.getQueryParameter("username")
                        val password = uri.getQueryParameter("password")
                        onSuccess("login" == authority, username, password)
                        return true
                    }
                }
            }
            super.shouldOverrideUrlLoading(view, url)
        }
    }

    abstract fun onSuccess(isChangePassword: Boolean, username: String?, password: String?)

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
