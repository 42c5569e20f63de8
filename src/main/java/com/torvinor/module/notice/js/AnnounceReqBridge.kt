/*
 * Handles a web page's request to hit a URL. While the notice dialog is showing, it sends the URL
 * right away as a request whose result is ignored. That request carries the common headers plus
 * each announcement parameter as an x-rpc- header. Otherwise a non-empty URL is added to the
 * dialog's cache.
 */
package com.torvinor.module.notice.js

import android.text.TextUtils
import android.webkit.WebView
import com.torvinor.module.notice.NoticeDialog
import com.torvinor.support.basewebview.h5log.WebviewType
import com.torvinor.support.basewebview.js.BaseBridge
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.net.CommonCallback
import com.landaren.combo.net.NetClient
import org.json.JSONObject

class AnnounceReqBridge(
    private val noticeDialog: NoticeDialog,
    private val announcementParams: Map<String, String>?,
) : BaseBridge {

    override fun invoke(
        webView: WebView?,
        data: JSONObject?,
        callback: String?,
        webviewType: WebviewType?,
        webviewName: String?
    ) {
        val url = data?.optString("url")
        if (noticeDialog.isShowing && url != null) {
            NetClient.Builder().build().url(url).withRequestConfig { builder ->
                ComboNetClient.fullCommonHeader(builder)
                announcementParams?.forEach {
                    // For example, a parameter "lang" to "en" becomes the header "x-rpc-lang: en".
                    builder.header("x-rpc-${it.key}", it.value)
                }
                builder
            }.enqueue(CommonCallback.EMPTY)
        } else if (!TextUtils.isEmpty(url)) {
            // 关闭窗口延迟上报
            noticeDialog.cacheReportUrlFromH5.add(url!!)
        }
    }
}
