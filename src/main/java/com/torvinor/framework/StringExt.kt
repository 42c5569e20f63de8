package com.torvinor.framework

/**
 * The number a parameter string holds ("3", " 3 ", "3.0"), or [default] when it holds none or is
 * null.
 */
fun String?.toIntSafely(default: Int = 0): Int {
    val text = this?.trim() ?: return default
    return text.toIntOrNull() ?: text.toDoubleOrNull()?.toInt() ?: default
}
