/*
 * Holds one stored event: a random UUID id, the text content, the creation time as a millisecond
 * string, an integer priority and a sensitivity flag. Two events are equal exactly when their ids
 * match.
 */
package com.landaren.caldelio.monitor

import java.util.UUID

class DBEvent(content: String = "", priority_: Priority = Priority.NORMAL) {
    var id: String = UUID.randomUUID().toString()
    var content: String = content
    var createTime: String = System.currentTimeMillis().toString()
    /**
     * Stores the enum's number so that rows can be filtered on the integer column.
     */
    var priority: Int = priority_.value

    var isSensitive: Int = 0

    fun isHighPriority(): Boolean {
        return priority == Priority.HIGH.value
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is DBEvent) {
            return false
        }
        return id == other.id
    }

    override fun toString(): String {
        return " id='$id, createTime='$createTime;"
    }


}
