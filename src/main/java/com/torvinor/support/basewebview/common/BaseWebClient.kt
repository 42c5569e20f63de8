package com.torvinor.support.basewebview.common

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import com.torvinor.support.basewebview.h5log.WebviewH5Log
import com.torvinor.support.basewebview.h5log.WebviewType
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.web.BaseWebViewClient
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import java.util.HashMap

/**
 * Forwards page events to an optional subscriber and reports each of them through WebviewH5Log.
 */
open class BaseWebClient : BaseWebViewClient() {
    @JvmField
    var subscriber: LoadUrlSubscriber? = null

    @JvmField
    var isFirst = true

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
        /**
         * URLs with this scheme are always consumed here and never passed on to the base client.
         */
        val URL_KEY = "uniwebview://"
    }


    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val runtimeDirectorLocal = m__m
        return if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(2)) {
            runtimeDirectorLocal.invocationDispatch(
                2,
                this,
                *arrayOf(view, url)
            ) as Boolean
        } else {
            LogUtils.d("shouldOverrideUrlLoading url :$url")
            if (!TextUtils.isEmpty(url) && url!!.startsWith(URL_KEY)) {
                val uri = Uri.parse(url)
                if ("title" == uri.authority) {
                    // A missing title query parameter gives null, which is passed to updateTitle
                    // as is.
                    val title = uri.getQueryParameter("title")
                    if (subscriber != null) {
                        // The subscriber is read again on each access, so a change from another
                        // thread between the check and the call could give a null here.
                        subscriber!!.updateTitle(title)
                    }
                }
                true
            } else {
                super.shouldOverrideUrlLoading(view, url)
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        val runtimeDirectorLocal = m__m
        if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(4)) {
            runtimeDirectorLocal.invocationDispatch(
                4,
                this,
                *arrayOf(view, url, favicon)
            )
        } else {
            // The subscriber is told before the report and before the base class sees the event.
            if (subscriber != null) {
                subscriber!!.onStart()
            }
            // A null url is still put in the map as the "url" value.
            val customs: MutableMap<String, String?> = HashMap()
            customs["url"] = url
            WebviewH5Log.h5Report(
                "webview_client_callback_page_started",
                WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL.webviewType,
                customs, WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL
            )
            super.onPageStarted(view, url, favicon)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        val runtimeDirectorLocal = m__m
        if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(3)) {
            runtimeDirectorLocal.invocationDispatch(
                3,
                this,
                *arrayOf(view, url)
            )
        } else {
            if (subscriber != null) {
                subscriber!!.finish(view, url)
            }
            val customs: MutableMap<String, String?> = HashMap()
            customs["url"] = url
            WebviewH5Log.h5Report(
                "webview_client_callback_page_finished",
                WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL.webviewType,
                customs, WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL
            )
            super.onPageFinished(view, url)
        }
    }

    /**
     * This is the older error callback that takes an error code and a failing URL.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        val runtimeDirectorLocal = m__m
        if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(5)) {
            runtimeDirectorLocal.invocationDispatch(
                5,
                this,
                *arrayOf(view, errorCode, description, failingUrl)
            )
        } else {
            // The error is always reported, whether or not a subscriber is set.
            val customs: MutableMap<String, String?> = HashMap()
            customs["error_url"] = failingUrl
            customs["error_code"] = errorCode.toString()
            customs["error_description"] = description
            WebviewH5Log.h5Report(
                "webview_client_callback_received_error",
                WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL.webviewType,
                customs, WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL
            )
            // With a subscriber present, the base class never sees the error; it is called only
            // when no subscriber is set.
            if (subscriber != null) {
                subscriber!!.onError(failingUrl)
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl)
            }
        }
    }

    /**
     * Explicit accessors with their own slots, so redirection can also cover them; they use the
     * same field as the public subscriber property.
     */
    fun setSubscriber(subscriber: LoadUrlSubscriber?) {
        val runtimeDirectorLocal = m__m
        if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(1)) {
            runtimeDirectorLocal.invocationDispatch(
                1,
                this,
                *arrayOf(subscriber)
            )
        } else {
            this.subscriber = subscriber
        }
    }

    fun getSubscriber(): LoadUrlSubscriber? {
        val runtimeDirectorLocal = m__m
        return if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(0)) {
            runtimeDirectorLocal.invocationDispatch(
                0,
                this,
                *ArrayHelper.EMPTY
            ) as LoadUrlSubscriber?
        } else {
            subscriber
        }
    }

    /**
     * Receives page load callbacks: onStart when a page starts, finish when it finishes,
     * updateTitle for title URLs and onError when loading fails.
     */
    interface LoadUrlSubscriber {
        fun onStart()
        fun finish(view: WebView?, url: String?)
        fun updateTitle(title: String?)
        fun onError(url: String?)
    }
}
