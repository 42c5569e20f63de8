package com.landaren.platform.utilities

import java.util.LinkedList

/**
 * With a full cache, the oldest item is dropped on add. A capacity of 0 or less makes add throw on
 * an empty list.
 */
class FIFOCache<T>(private val capacity:Int) {
    private val list: LinkedList<T> = LinkedList()


    fun add(item: T) {
        if (list.size >= capacity) {
            list.removeFirst()
        }
        list.addLast(item)
    }

    fun remove(): T? {
        return if (list.isNotEmpty()) {
            list.removeFirst()
        } else null
    }

    fun size(): Int = list.size

    fun peek(): T? = list.peekFirst()

    /**
     * If items is longer than capacity, only the last capacity items remain.
     */
    fun addAll(items: List<T>) {
        items.forEach(::add)
    }

    fun getAll(): List<T> = list.toList() // 返回队列的副本
    fun clear(){
        this.list.clear()
    }
}
