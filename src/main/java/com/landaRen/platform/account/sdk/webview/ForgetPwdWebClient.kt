package com.landaren.platform.account.sdk.webview

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.landaren.platform.account.sdk.utils.PorteLogUtils

abstract class ForgetPwdWebClient : PorteBaseWebClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request gives the string "null", which fails the prefix check and falls through
        // to the base handling.
        val url = request?.url.toString()
        // 链接参数中可能带有账号密码，不打印参数部分
        PorteLogUtils.d("shouldOverrideUrlLoading url :" + url.substringBefore("?"))
        if (!TextUtils.isEmpty(url) && url.startsWith(URL_KEY)) {
            val uri = Uri.parse(url)
            if ("login" == uri.authority) {
                // Either value may be null if the query parameter is absent.
                onSuccess(uri.getQueryParameter("username"), uri.getQueryParameter("password"))
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // 链接参数中可能带有账号密码，不打印参数部分
        PorteLogUtils.d("shouldOverrideUrlLoading url :" + url?.substringBefore("?"))
        if (!url.isNullOrEmpty() && url.startsWith(URL_KEY)) {
            val uri = Uri.parse(url)
            if ("login" == uri.authority) {
                onSuccess(uri.getQueryParameter("username"), uri.getQueryParameter("password"))
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    abstract fun onSuccess(username: String?, password: String?)
}
