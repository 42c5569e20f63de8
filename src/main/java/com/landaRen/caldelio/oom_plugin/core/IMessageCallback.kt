package com.landaren.caldelio.oom_plugin.core

import android.os.Message

/**
 * Lets OOMScorer queue work onto the manager's handler thread without holding the Handler itself.
 */
interface IMessageCallback {
    fun deliverMessage(msg: Message)
    fun deliverMessageDelayed(msg: Message, delayMillis: Long)
}
