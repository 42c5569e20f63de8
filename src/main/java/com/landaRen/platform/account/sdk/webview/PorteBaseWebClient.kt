package com.landaren.platform.account.sdk.webview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.landaren.platform.account.sdk.utils.PorteH5logUtils

open class PorteBaseWebClient : WebViewClient() {

    companion object {
        val URL_KEY: String = "uniwebview://"
        val SMS_KEY: String = "sms:"
    }

    private var subscriber: LoadUrlSubscriber? = null

    fun registerSubscriber(subscriber: LoadUrlSubscriber) {
        this.subscriber = subscriber
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url.toString()
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith(URL_KEY)) {
                val uri = Uri.parse(url)
                if ("title" == uri.authority) {
                    val title = uri.getQueryParameter("title")
                    subscriber?.updateTitle(title)
                }
                return true
            }
            // "sms:" links are handed to the system messaging app instead of being loaded in the
            // page.
            if (url.startsWith(SMS_KEY)) {
                sendSms(url, view?.context)
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (!url.isNullOrEmpty()) {
            if (url.startsWith(URL_KEY)) {
                val uri = Uri.parse(url)
                if ("title" == uri.authority) {
                    val title = uri.getQueryParameter("title")
                    subscriber?.updateTitle(title)
                }
                return true
            }
            if (url.startsWith(SMS_KEY)) {
                sendSms(url, view?.context)
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        PorteH5logUtils.report("webview", "page_finish", hashMapOf("url" to url))
        subscriber?.finish(view, url)
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        PorteH5logUtils.report("webview", "page_start", hashMapOf("url" to url))
        subscriber?.onStart()
        super.onPageStarted(view, url, favicon)
    }

    // 有订阅者时交给订阅者处理，否则走默认处理
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // The subscriber's onError result is Unit, so the default handling runs only when no
        // subscriber is registered.
        subscriber?.onError(request?.url.toString())
            ?: super.onReceivedError(view, request, error)
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // Only this older callback sends an alarm; the request-based one only forwards to the
        // subscriber.
        PorteH5logUtils.alarm(
            "webview", "page_error", -1, failingUrl ?: "",
            hashMapOf("code" to errorCode, "msg" to description)
        )
        subscriber?.onError(failingUrl)
            ?: super.onReceivedError(view, errorCode, description, failingUrl)
    }

    private fun sendSms(url: String, context: Context?) {
        try {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
            // A missing messaging app throws here; the failure is reported instead of crashing the
            // page.
            context?.startActivity(intent)
        } catch (e: Exception) {
            PorteH5logUtils.alarm("porte", "send_sms", -1, url, hashMapOf("msg" to e.message.toString()))
        }
    }

    interface LoadUrlSubscriber {
        fun finish(view: WebView?, url: String?)

        fun onError(url: String?)

        fun onStart()

        fun updateTitle(title: String?)
    }
}
