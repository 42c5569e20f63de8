package com.torvinor.module.notice

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import com.torvinor.framework.utils.ComboLog
import com.landaRen.support.web.BaseWebViewClient
import com.landaren.combo.framework.InvokeNotify

open class BaseWebClient : BaseWebViewClient() {
    companion object {
        /**
         * Links with this scheme are handled inside the app and never loaded by the web view.
         */
        val URL_KEY = "uniwebview://"
    }

    var subscriber: LoadUrlSubscriber? = null
    private var isFirst = true

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        ComboLog.d("shouldOverrideUrlLoading url1 :$url")
        if (!TextUtils.isEmpty(url) && url!!.startsWith(URL_KEY)) {
            val uri = Uri.parse(url)
            if ("title" == uri.authority) {
                //更新标题
                val title = uri.getQueryParameter("title")
                subscriber?.updateTitle(title)
                return true
            } else {
                InvokeNotify.notify("uniwebview", url)
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        subscriber?.finish(url)
        super.onPageFinished(view, url)
    }

    interface LoadUrlSubscriber {
        fun finish(url: String?)
        fun onError()
        fun updateTitle(title: String?)
    }
}
