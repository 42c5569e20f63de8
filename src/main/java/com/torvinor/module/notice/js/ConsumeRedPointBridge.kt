/*
 * Lets the web page mark an announcement's red point as consumed, but only when a remote config
 * flag is on. The work is posted to the main thread. There the JSON is parsed into AnnEntity, the
 * raw data is logged, and annId and remindVersion are passed to NoticeHandler.
 */
package com.torvinor.module.notice.js

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.torvinor.module.notice.NoticeHandler
import com.torvinor.module.notice.entity.AnnEntity
import com.torvinor.module.notice.h5log.NoticeH5Log
import com.torvinor.support.basewebview.h5log.WebviewType
import com.torvinor.support.basewebview.js.BaseBridge
import com.landaren.combo.config.ConfigCenter
import com.landaren.platform.utilities.JsonHelper
import org.json.JSONObject

class ConsumeRedPointBridge : BaseBridge {

    override fun invoke(
        webView: WebView?, data: JSONObject?, callback: String?,
        webviewType: WebviewType?, webviewName: String?,
    ) {
        // Any value other than the exact text "true" leaves the bridge doing nothing.
        if (ConfigCenter.prodConfig().config["enable_logout_ann_redpoint"].toString() != "true") {
            return
        }
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            val annEntity = JsonHelper.fromJSON(data.toString(), AnnEntity::class.java)
            NoticeH5Log.h5Report(
                "consume_red_point_bridge",
                mapOf("data" to data.toString())
            )
            // If parsing gives null, only the log event is sent and no red point is consumed.
            annEntity?.let {
                NoticeHandler.getInstance().webConsumeRedPoint(annId = it.annId, remindVersion = it.remindVersion)
            }
        }
    }
}
