package com.torvinor.support.basewebview.h5log

import com.landaren.combo.trace.H5LogProxy
import java.net.URI
import java.util.Locale
import org.json.JSONObject

object WebviewH5Log {
    /**
     * Builds one record with module "webview", the event name, a type string and combo_param, the
     * JSON of extra plus webview_name. A null extra is treated as empty.
     */
    fun h5Report(
        subject: String,
        sourceFrom: String?,
        extra: Map<String, Any?>? = mutableMapOf(),
        webViewType: WebviewType? = WebviewType.WEBVIEW_TYPE_ACTIVITY
    ) {
        val jsonObject = JSONObject()

        val iterator = (extra ?: emptyMap()).entries.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // Only the "url" key gets special handling; other values are stored via string
            // templates, so null becomes the text "null".
            if (item.key == "url") {
                val url = "${item.value}"
                try {
                    // urls carrying a ticket or token are reported without their query
                    if (!url.contains("ticket=") && !url.contains("token=")) {
                        jsonObject.put(item.key, url)
                    } else {
                        // Keeps the part before the first '?', e.g. "h/p?a=1&token=x" gives "h/p".
                        // With no '?', indexOf returns -1, substring throws, and the url key
                        // is left out of the report entirely.
                        val tempUrl = url.substring(0, url.indexOf("?"))
                        jsonObject.put(item.key, tempUrl)
                    }
                } catch (e: Exception) {
                    // 此行为可能出现异常，若拼接失败跳过后置
                }
            } else {
                jsonObject.put(item.key, "${item.value}")
            }
        }

        // A null or empty name is reported as "", so the key is always present.
        val webName = if (sourceFrom.isNullOrEmpty()) {
            ""
        } else sourceFrom
        jsonObject.put("webview_name", webName)
        val comboParam = jsonObject.toString()

        val map = HashMap<String, String?>()
        map["module"] = "webview"
        map["event"] = subject
        // A null webViewType is reported as "".
        map["webview_type"] = webViewType?.let {
            if (it.webviewType.isNullOrEmpty()) {
                ""
            } else {
                it.webviewType
            }
        } ?: ""
        map["combo_param"] = comboParam
        H5LogProxy.recordEvent(map)
    }

    /**
     * Passes straight through to H5LogProxy.alarm with no changes.
     */
    fun alarm(tkCode: Int, tkMessage: String, extraData: Map<String, Any>?) {
        H5LogProxy.alarm(tkCode, tkMessage, extraData)
    }

    // event js_report
    fun jsReport(type: String, url: String?, originalUrl: String?, callback: String?) {
        val currentPageHost = parseHost(url)
        val prePageHost = parseHost(originalUrl)

        val tkMessage = prePageHost + " -> " + currentPageHost

        val map = HashMap<String, String?>()
        map["module"] = "webview"
        map["event"] = "js_report"
        map["function"] = type
        map["msg"] = callback
        map["tk_message"] = tkMessage
        H5LogProxy.recordEvent(map)
    }

    /**
     * Returns "" for a null or empty url and for any url URI cannot parse; a url with no host
     * makes uri.host null, that throws inside the try, and "" is returned as well.
     */
    private fun parseHost(url: String?): String {
        var parseHost = ""
        if (url.isNullOrEmpty()) return parseHost
        try {
            val uri = URI(url)
            // Locale.ROOT keeps lowercasing the same on every device locale.
            parseHost = uri.host.lowercase(Locale.ROOT)
        } catch (e: Exception) {
            // parseHost error
        }

        return parseHost
    }
}
