package com.torvinor.support.basewebview.js

import android.webkit.WebView
import com.torvinor.support.basewebview.h5log.WebviewType
import org.json.JSONObject

interface BaseBridge : Cloneable {
    fun invoke(webView: WebView?, data: JSONObject?, callback: String?, webviewType: WebviewType?, webviewName: String?)

    /**
     * An interface cannot reach Object.clone (the JVM refuses the call at run time), and bridges
     * keep no per-call state, so the registered instance serves each call.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): BaseBridge {
        return this
    }
}
