package com.landaren.combo.utils

import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import java.util.LinkedList

class FIFOCache<T>(@JvmField val capacity: Int) {
    @JvmField
    val list: LinkedList<T> = LinkedList()

    fun add(item: T) {
        // When the hook redirects index 0, this body is skipped.
        m__m?.let { r ->
            if (r.isRedirect(0)) {
                r.invocationDispatch(0, this, item)
                return
            }
        }
        // When full, the oldest item is evicted, so with capacity 3 a fourth add drops the first.
        // Capacity must be at least 1, since removeFirst throws on an empty list.
        if (list.size >= capacity) {
            list.removeFirst()
        }
        list.addLast(item)
    }

    fun remove(): T? {
        m__m?.let { r ->
            if (r.isRedirect(1)) {
                return r.invocationDispatch(1, this, *ArrayHelper.EMPTY) as T?
            }
        }
        // An empty cache yields null instead of throwing.
        return if (list.isEmpty()) null else list.removeFirst()
    }

    fun size(): Int {
        m__m?.let { r ->
            if (r.isRedirect(2)) {
                return r.invocationDispatch(2, this, *ArrayHelper.EMPTY) as Int
            }
        }
        return list.size
    }

    fun peek(): T? {
        m__m?.let { r ->
            if (r.isRedirect(3)) {
                return r.invocationDispatch(3, this, *ArrayHelper.EMPTY) as T?
            }
        }
        return list.peekFirst()
    }

    companion object {
        // Hotfix patch hook; when set, redirected calls are dispatched to it instead.
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
