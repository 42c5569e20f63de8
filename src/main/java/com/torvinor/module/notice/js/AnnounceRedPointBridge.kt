/*
 * Reads "state" from the page's data and passes it to the dialog's red point handler, posted to
 * the main looper. A missing key gives "", and the state is null only when no data was sent.
 */
package com.torvinor.module.notice.js

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.torvinor.module.notice.NoticeDialog
import com.torvinor.support.basewebview.h5log.WebviewType
import com.torvinor.support.basewebview.js.BaseBridge
import org.json.JSONObject

/**
 * 页面通知公告红点状态：{"state": "true"/"false"}
 */
class AnnounceRedPointBridge(private val noticeDialog: NoticeDialog) : BaseBridge {
    override fun invoke(webView: WebView?, data: JSONObject?, callback: String?, webviewType: WebviewType?, webviewName: String?) {
        val state = data?.optString("state")
        Handler(Looper.getMainLooper()).post {
            noticeDialog.redPointChange(state)
        }
    }
}
