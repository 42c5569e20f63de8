package com.torvinor.framework.module.log

import java.util.concurrent.LinkedBlockingQueue

/**
 * Keeps log entries that arrive before the log config is known (at most [capacity], the oldest
 * dropped first) and hands them on once it is.
 */
class LogHelper<T>(private val capacity: Int = 200) {

    private val queue = LinkedBlockingQueue<T>()

    @Synchronized
    fun offer(item: T) {
        while (queue.size >= capacity) {
            queue.poll()
        }
        queue.offer(item)
    }

    /** Hands every kept entry, oldest first, to [action] and empties the queue. */
    fun loop(action: (T) -> Unit) {
        while (true) {
            val item = synchronized(this) { queue.poll() } ?: break
            action(item)
        }
    }

    @Synchronized
    fun clear() {
        queue.clear()
    }

    fun size(): Int = queue.size
}
