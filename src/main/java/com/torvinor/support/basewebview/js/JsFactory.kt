/*
 * Maps a message's type field to the bridge that handles it. Built-in types are each served by one
 * shared instance for every call and every WebView. Types added through register are cloned on
 * each lookup. Built-in names are checked first, so registering one of them never changes what
 * create returns.
 */
package com.torvinor.support.basewebview.js

import android.text.TextUtils

import com.landaRen.support.utils.LogUtils
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import org.json.JSONObject

object JsFactory {
    @JvmField
    var m__m: RuntimeDirector? = null

    private val cacheBridge: MutableMap<String, BaseBridge> = mutableMapOf()

    private val globalBridge = mutableMapOf<String, BaseBridge>(
        "getHTTPRequestHeaders" to GetHttpHeaderBridge(),
        "getGameVolume" to GetVolumeBridge(),
        "getAudioEffectsVolume" to GetAudioEffectsVolumeBridge(),
        "getVoiceVolume" to GetVoiceVolumeBridge(),
        "getBGMVolume" to GetBgmVolumeBridge(),
        "onMenuSharePlatforms" to GetShareChannelBridge(),
        "getMemory" to GetMemoryBridge()
    )

    fun create(msg: String?): BaseBridge? {
        val director = m__m
        if (director != null && director.isRedirect(0)) {
            return director.invocationDispatch(0, this, msg) as BaseBridge?
        }
        if (TextUtils.isEmpty(msg)) {
            return null
        }
        try {
            // A missing type becomes an empty string, which matches only a bridge registered under
            // that name.
            val type: String = JSONObject(msg!!).optString("type")
            if (globalBridge.containsKey(type)) {
                return globalBridge[type]
            }
            if (cacheBridge.containsKey(type)) {
                // The result of clone() on the registered bridge is returned, not the registered
                // bridge itself.
                return cacheBridge[type]?.clone()
            }
        } catch (e: Exception) {
            LogUtils.e("Js bridge error , msg is $msg,error is $e")
        }
        return null
    }

    /**
     * 可以注册新的bridge
     */
    fun register(name: String, bridge: BaseBridge) {
        val director = m__m
        if (director != null && director.isRedirect(1)) {
            director.invocationDispatch(1, this, name, bridge)
            return
        }
        // A second registration under the same name replaces the first.
        cacheBridge[name] = bridge
    }

    fun remove(name: String) {
        val director = m__m
        if (director != null && director.isRedirect(2)) {
            director.invocationDispatch(2, this, name)
            return
        }
        cacheBridge.remove(name)
    }
}
