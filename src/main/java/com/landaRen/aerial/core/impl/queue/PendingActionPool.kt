package com.landaren.aerial.core.impl.queue

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Reports waiting for the SDK's init, kept in arrival order with the time they were made.
 */
class PendingActionPool {

    data class PendingAction(val params: Map<String, String>, val ts: Long)

    private val queue = ConcurrentLinkedQueue<PendingAction>()

    fun offer(params: Map<String, String>, ts: Long) {
        queue.offer(PendingAction(params, ts))
    }

    /**
     * Hands each waiting report to action once, oldest first, and empties the pool.
     */
    fun loop(action: (PendingAction) -> Unit) {
        while (true) {
            action(queue.poll() ?: return)
        }
    }

    fun clear() {
        queue.clear()
    }
}
