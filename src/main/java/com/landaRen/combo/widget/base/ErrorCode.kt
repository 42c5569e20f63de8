package com.landaren.combo.widget.base

/**
 * These are const vals, so callers inline their values at compile time.
 */
object ErrorCode {
    const val OK = 0
    const val NOT_LOGIN = 10001
    const val NO_ROLE = 10110 //没有角色
}
