package com.landaren.combo.plugin.ui

import android.content.Intent
import com.landaRen.support.utils.ActivityManager
import com.landaRen.support.utils.LogUtils
import java.util.LinkedList

/**
 * 记录当前的UI事件
 */
object UIStack {
    /**
     * The last element is the top of the stack: push, pop and peek all work on the tail.
     */
    val uiStacks = LinkedList<IComboUIEvent>()

    private var closeListener: () -> Unit = {}

    /**
     * Events with these ids are dialogs shown over other UI, so closing them, or having only one
     * of them left, does not count as closing the whole flow.
     */
    private val alertUIEvents = setOf(
        "Common.Alert",
        "Common.PopupDialog",
        "Combo.Protocol",
    )

    fun push(event: IComboUIEvent) {
        uiStacks.offerLast(event)
    }

    fun pop(): IComboUIEvent {
        // Throws NoSuchElementException when the stack is empty.
        return uiStacks.removeLast()
    }

    fun remove(event: IComboUIEvent) {
        val name = event.eventId()
        uiStacks.remove(event)
        // The close listener fires only when a non-dialog event leaves an empty stack and no
        // activity is still open.
        if (name !in alertUIEvents && uiStacks.size == 0 && !ActivityManager.getInstance().hasActivity()) {
            closeListener()
            LogUtils.w("login_cancel_in: ${event.eventId()}")
        }
    }

    fun interruptUI() {
        // When the stack holds a single dialog event, it is treated the same as an empty stack.
        if ((uiStacks.size == 1 && lastEventId() in alertUIEvents || uiStacks.size == 0)
            && !ActivityManager.getInstance().hasActivity() ) {
            closeListener()
            LogUtils.w("login_cancel_in: interrupt")
        }
    }

    fun peek() = uiStacks.peekLast()

    fun contains(eventId: String) = uiStacks.any { it.eventId() == eventId }

    fun lastEventId(): String {
        return peek()?.eventId() ?: ""
    }

    fun size() = uiStacks.size

    fun registerCloseListener(
        closeListener: () -> Unit = {}
    ) {
        this.closeListener = closeListener
    }

    val EMPTY_EVENT: IComboUIEvent = object : IComboUIEvent {

        override fun updateUI(elements: List<ComboElement>) {
        }

        override fun showUI() {
        }

        override fun closeUI() {
        }

        override fun notifyMessage(msgId: Int, msgParams: String) {
        }

        override fun elements(): List<ComboElement> {
            return emptyList()
        }

        override fun eventId(): String {
            return ""
        }

        override fun onBackPressed() {
        }

        override fun onDestroyed() {
        }
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        }
    }

}
