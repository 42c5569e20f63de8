/*
 * Resolves a JSON message from web content to a handler by its "type" field. The lookup checks a
 * fixed global table first, then a runtime table that callers fill and empty through register and
 * remove.
 */
package com.landaren.platform.account.sdk.webview.js

import android.text.TextUtils
import com.landaren.platform.account.sdk.utils.PorteLogUtils
import org.json.JSONObject

object JsFactory {
    
    internal val globalBridge = LinkedHashMap<String,BaseBridge>()
    
    /**
     * Shared by every PorteJsBridge instance; registering a name that already exists replaces the
     * earlier handler.
     */
    internal val cacheBridge = LinkedHashMap<String,BaseBridge>()
    
    init {
        globalBridge["getHTTPRequestHeaders"] = GetHttpHeaderBridge()
    }
    
    /**
     * Returns null for empty or unparsable input and for an unknown type. A global entry wins over
     * a runtime one with the same name, so registering "getHTTPRequestHeaders" never takes effect.
     */
    fun create(msg:String?): BaseBridge? {
        if (TextUtils.isEmpty(msg)) return null
        try {
            val type = JSONObject(msg!!).optString("type")
            if (globalBridge.containsKey(type)) {
                return globalBridge[type]
            } else if (cacheBridge.containsKey(type)) {
                return cacheBridge[type]
            }
        } catch (e:Exception) {
            PorteLogUtils.reportError(e.message)
        }
        return null
    }
    
    fun register(name:String,bridge: BaseBridge) {
        cacheBridge[name] = bridge
    }
    
    fun remove(name:String) {
        cacheBridge.remove(name)
    }
    
    fun get(name:String):BaseBridge? {
        return cacheBridge[name]
    }

}
