/*
 * On the main looper, closes the notice: the dialog's callback, if one is set, gets code 0, the
 * dialog is dismissed, and the red point text check runs again. That check returns at once unless
 * the config enables it.
 */
package com.torvinor.module.notice.js

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.torvinor.module.notice.NoticeDialog
import com.torvinor.module.notice.NoticeHandler
import com.torvinor.support.basewebview.h5log.WebviewType
import com.torvinor.support.basewebview.js.BaseBridge
import org.json.JSONObject

/**
 * 页面请求关闭公告，与 uniwebview://close 相同
 */
class CloseBridge(private val noticeDialog: NoticeDialog) : BaseBridge {
    override fun invoke(webView: WebView?, data: JSONObject?, callback: String?, webviewType: WebviewType?, webviewName: String?) {
        Handler(Looper.getMainLooper()).post {
            // This is skipped when the dialog has no invoke callback. The dismiss and the check
            // below still run.
            noticeDialog.invokeCallback?.callback(0, "user close notice")
            noticeDialog.dismiss()
            NoticeHandler.instance.checkRedPointText()
        }
    }
}
