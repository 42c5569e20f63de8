package com.landaren.combo.widget.base

/**
 * The error or loading state a widget shows instead of its data.
 */
enum class ErrorCase {
    NO_LOGIN,
    NO_ROLE,
    LOAD_ERROR,
    LOADING
}
