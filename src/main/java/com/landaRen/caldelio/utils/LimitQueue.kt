package com.landaren.caldelio.utils

import java.util.LinkedList

/**
 * A FIFO queue that keeps at most `limit` items: offering to a full queue drops the oldest.
 */
class LimitQueue<T>(private val limit: Int) {
    private val queue = LinkedList<T>()

    val size: Int
        @Synchronized get() = queue.size

    @Synchronized
    fun offer(item: T) {
        if (queue.size >= limit) {
            queue.poll()
        }
        queue.offer(item)
    }

    @Synchronized
    fun addAll(items: Collection<T>) {
        items.forEach { offer(it) }
    }

    /** The first `count` items, oldest first; they stay queued until delData. */
    @Synchronized
    fun fillData(count: Int): List<T> {
        return queue.take(count.coerceAtLeast(0))
    }

    @Synchronized
    fun delData(items: Collection<T>) {
        queue.removeAll(items.toSet())
    }
}
