package com.torvinor.support.basewebview.joypad

/**
 * Implementations return true when they consume the close event.
 */
interface IJoyPadCloseEventProcessor {

    /**
     * 如果消费了事件，则返回true
     */
    fun onJoyPadCloseEvent(): Boolean
}
