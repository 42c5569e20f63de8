package com.landaren.combo.plugin.ui

import com.landaren.combo.framework.InvokeNotify

/**
 * Tells the game what a bridged UI does: shown, hidden, updated, or a message to it. Each carries
 * the UI's name and elements as JSON.
 */
internal object UIEventNotify {

    const val EVENT_SHOW = "plugin_show"
    const val EVENT_HIDE = "plugin_hide"
    const val EVENT_UPDATE = "plugin_update"
    const val EVENT_MESSAGE = "plugin_message"

    fun notifyShowEvent(message: String) {
        InvokeNotify.notify(EVENT_SHOW, message)
    }

    fun notifyHideEvent(message: String) {
        InvokeNotify.notify(EVENT_HIDE, message)
    }

    fun notifyUpdateEvent(message: String) {
        InvokeNotify.notify(EVENT_UPDATE, message)
    }

    fun notifyMessageEvent(message: String) {
        InvokeNotify.notify(EVENT_MESSAGE, message)
    }
}
