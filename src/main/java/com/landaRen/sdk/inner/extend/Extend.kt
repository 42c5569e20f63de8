package com.landaRen.sdk.inner.extend

import com.landaren.hotfix.runtime.patch.RuntimeDirector
import java.util.NoSuchElementException
import org.json.JSONArray

/**
 * Title: Extend.
 * <p>
 * Description: 针对类型构建相关的拓展方法.
 * <p>
 */

// 由热修复运行时设置，非空时方法调用可被重定向
@JvmField
var m__m: RuntimeDirector? = null

/**
 * Extension functions have no receiver object, so the dispatch passes null as the instance and the
 * array as an argument.
 */
fun JSONArray?.isNullOrEmpty(): Boolean {
    val runtimeDirector: RuntimeDirector? = m__m
    return if (runtimeDirector != null && runtimeDirector.isRedirect(
            (0),
        )
    ) {
        runtimeDirector
            .invocationDispatch(0, null, this)
            as Boolean
    } else {
        // True for a null array as well as for one of length zero.
        return this == null || this.length() == 0
    }
}

fun JSONArray.isEmpty(): Boolean {
    val runtimeDirector: RuntimeDirector? = m__m
    return if (runtimeDirector != null && runtimeDirector.isRedirect(
            (1),
        )
    ) {
        runtimeDirector
            .invocationDispatch(1, null, this)
            as Boolean
    } else {
        return this.length() == 0
    }
}

fun JSONArray.forEach(
    action: (Any) -> Unit,
) {
    val runtimeDirector: RuntimeDirector? = m__m
    if (runtimeDirector != null && runtimeDirector.isRedirect((2))) {
        runtimeDirector
            .invocationDispatch(
                (2),
                null,
                this,
                action,
            )
    } else {
        // Items go to the action in index order; a stored JSON null arrives as the JSONObject.NULL
        // sentinel, not a Kotlin null.
        for (index in 0 until this.length()) {
            val item = this.get(index)
            action(item)
        }
    }
}

fun JSONArray.firstOrNull(
    predicate: (Any) -> Boolean,
): Any? {
    val runtimeDirector: RuntimeDirector? = m__m
    return if (runtimeDirector != null && runtimeDirector.isRedirect(
            (3),
        )
    ) {
        runtimeDirector
            .invocationDispatch(
                (3),
                null,
                this,
                predicate,
            )
    } else {
        // Returns the first matching item, or null when none match or the array is empty.
        for (index in 0 until length()) {
            val item = this.get(index)
            if (predicate(item)) {
                return item
            }
        }
        return null
    }
}

fun JSONArray.first(
    predicate: (Any) -> Boolean,
): Any? {
    val runtimeDirector: RuntimeDirector? = m__m
    return if (runtimeDirector != null && runtimeDirector.isRedirect(
            (4),
        )
    ) {
        runtimeDirector
            .invocationDispatch(
                (4),
                null,
                this,
                predicate,
            )
    } else {
        // Unlike firstOrNull, an absence of any match throws.
        for (index in 0 until length()) {
            val item = this.get(index)
            if (predicate(item)) {
                return item
            }
        }
        // The message says the list is empty, but it is also thrown when the array has items and
        // none match.
        throw NoSuchElementException("List is empty.")
    }
}
