/*
 * Answers a page's memory query when it gives a callback name. The reply has free Java heap and
 * free device RAM in whole megabytes, plus three start values from AutoTestConfig. It uses status
 * 0 on success, or -1 with every field zeroed on failure.
 */
package com.torvinor.support.basewebview.js

import android.os.Handler
import android.os.Looper
import android.webkit.WebView

import com.torvinor.support.basewebview.autotest.AutoTestConfig
import com.torvinor.support.basewebview.h5log.WebviewH5Log
import com.torvinor.support.basewebview.h5log.WebviewType
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.utilities.XDeviceUtils

import org.json.JSONObject

class GetMemoryBridge : BaseCallbackBridge() {
    override operator fun invoke(
        webView: WebView?,
        data: JSONObject?,
        callback: String?,
        webviewType: WebviewType?,
        webviewName: String?,
    ) {
        val director = m__m
        // When a director is set and claims slot 0, it receives every argument, and all local work
        // below is skipped, including the main-thread report.
        if (director != null && director.isRedirect(0)) {
            director.invocationDispatch(0, this, webView, data, callback, webviewType, webviewName)
            return
        }
        try {
            if (callback != null) {
                // Without a WebView there is no context for the RAM query, so the page gets code
                // -1 and a map with every key set to 0.
                if (webView == null) {
                    callback(
                        webView,
                        callback,
                        -1,
                        "webview is null",
                        mutableMapOf("availableJavaHeapMemory" to 0,"availableMemory" to 0, "beginMemory" to 0, "beginJavaHeapMemory" to 0, "beginTime" to 0),
                        webviewType,
                        webviewName
                    )
                    return
                } else {
                    // Negative readings are clamped to 0. Other readings are integer-divided by
                    // 1024*1024, so 536870912 becomes 512 and anything below 1048576 becomes 0.
                    val javaHeapSpace = XDeviceUtils.getJavaHeapMemRemaining().run {
                        if (this < 0) {
                            0L
                        } else {
                            this / (1024 * 1024)
                        }
                    }
                    val space = XDeviceUtils.getRamSpaceRemaining(webView.context).run {
                        if (this < 0) {
                            0L
                        } else {
                            this / (1024 * 1024)
                        }
                    }
                    val result = mutableMapOf(
                        "availableJavaHeapMemory" to javaHeapSpace,
                        "availableMemory" to space,
                        "beginMemory" to AutoTestConfig.getBeginMemory(),
                        "beginJavaHeapMemory" to AutoTestConfig.getBeginJavaHeapMemory(),
                        "beginTime" to AutoTestConfig.getBeginTime()
                    )
                    callback(webView, callback, 0, "", result, webviewType, webviewName)
                }
            }
        } catch (e: Throwable) {
            // Any throwable from the readings or the reply becomes a -1 reply carrying the
            // exception message, which may be null, and the same zeroed map.
            callback?.let {
                callback(webView, callback, -1, e.message, mutableMapOf("availableJavaHeapMemory" to 0,"availableMemory" to 0, "beginMemory" to 0, "beginJavaHeapMemory" to 0, "beginTime" to 0), webviewType, webviewName)
            }

        }
        // The report is posted rather than run inline, so it happens on the main thread after this
        // call returns, whether or not a callback name was given.
        Handler(Looper.getMainLooper()).post {
            val postDirector = m__m
            if (postDirector != null && postDirector.isRedirect(1)) {
                postDirector.invocationDispatch(1, null, webView, callback)
                return@post
            }
            WebviewH5Log.jsReport("GetMemoryBridge", webView?.url, webView?.originalUrl, callback)
        }
    }


    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
