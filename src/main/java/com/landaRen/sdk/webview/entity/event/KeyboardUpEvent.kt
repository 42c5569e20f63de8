/*
 * Builds a JS event of type onKeyboardUp whose data serializes to a JSON object with a single
 * keyboardHeight field.
 */
package com.landaRen.sdk.webview.entity.event

import com.torvinor.support.basewebview.js.notifyevent.EventData
import com.torvinor.support.basewebview.js.notifyevent.MiHoYoGameJSEvent
import org.json.JSONObject

/**
 * 软键盘弹出，高度单位 dp
 */
class KeyboardUpEvent(keyboardHeight: Int) : MiHoYoGameJSEvent<KeyboardUpEvent.Data>() {

    init {
        data = Data(keyboardHeight)
    }

    override val type: String
        get() = "onKeyboardUp"

    class Data(private val keyboardHeight: Int) : EventData {
        /**
         * No unit conversion happens here: the number passed to the constructor is the one put in
         * the JSON.
         */
        override fun toJSON(): JSONObject = JSONObject().put("keyboardHeight", keyboardHeight)
    }
}
