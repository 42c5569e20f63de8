package com.landaren.aerial.core.param

import android.content.Context
import java.util.regex.Pattern

/**
 * Description:某个字段的收集器
 *
 */
internal interface CollectPiece {

    /**
     * 收集到的值以收集器名字为键写入 map
     */
    fun collect(context: Context, map: MutableMap<String, String>) {
        // A null result leaves the map untouched, so an existing value under the same name is kept
        // rather than cleared.
        doCollect(context)?.let { map[getName()] = it }
    }

    /**
     * 收集器名字
     */
    fun getName(): String

    /**
     * 具体收集操作，context的context.applicationcontext 可能会为空， 调用方注意
     */
    fun doCollect(context: Context): String?

}

/**
 * Null and empty both become "Unknown"; any other string is returned unchanged.
 */
internal fun String?.strOrUnknown(): String {
    return if (this.isNullOrEmpty()) {
        "Unknown"
    } else {
        this
    }
}

/**
 * True for null, empty, or a string made only of '0' and '-', such as "0000-00".
 */
internal fun String?.isInvalid(): Boolean {
    return this.isNullOrEmpty() || Pattern.matches("^[0\\-]+\$", this)
}
