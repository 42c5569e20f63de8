/*
 * Builds a JS event of type onKeyboardDown whose data is empty, so the page learns the keyboard
 * closed but gets no height.
 */
package com.landaRen.sdk.webview.entity.event

import com.torvinor.support.basewebview.js.notifyevent.EmptyEventData
import com.torvinor.support.basewebview.js.notifyevent.MiHoYoGameJSEvent

/**
 * 软键盘收起
 */
class KeyboardDownEvent : MiHoYoGameJSEvent<EmptyEventData>() {

    init {
        data = EmptyEventData()
    }

    override val type: String
        get() = "onKeyboardDown"
}
