package com.torvinor.module.platform.module.user

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView

import com.torvinor.support.basewebview.common.BaseWebClient
import com.torvinor.support.basewebview.h5log.WebviewH5Log
import com.torvinor.support.basewebview.h5log.WebviewType
import com.landaren.combo.framework.InvokeNotify

class PersonalInfoWebClient : BaseWebClient() {

    companion object {
        private const val UNI_WEBVIEW = "uniwebview"
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val stringHashMap = HashMap<String, String?>()
        stringHashMap["url"] = url
        stringHashMap["mdk_webview_client"] = "PersonalInfoWebClient"
        WebviewH5Log.h5Report(
            "webview_client_callback_should_override_url_loading",
            WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL.webviewType,
            stringHashMap,
            WebviewType.WEBVIEW_TYPE_MDK_OR_CHANNEL
        )
        // Only URLs with the base client's URL_KEY prefix are handled here; any other URL falls
        // through to the base client's handling.
        if (!TextUtils.isEmpty(url) && url?.startsWith(BaseWebClient.URL_KEY) == true) {
            val uriAuthority = Uri.parse(url).authority
            // A URL with authority "title" is consumed without a notify, so it never reaches the
            // uniwebview listeners.
            if ("title" == uriAuthority) {
                return true
            }
            // Every other prefixed URL is passed through unchanged to uniwebview listeners and is
            // not loaded in the page.
            InvokeNotify.notify(UNI_WEBVIEW, url)
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }
}
