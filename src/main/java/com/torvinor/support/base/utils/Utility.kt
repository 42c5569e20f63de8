package com.torvinor.support.base.utils

/** Checks of values the game passes in. */
object Utility {

    /** True when the text is a whole number (an env, an id), e.g. "0" or "12". */
    @JvmStatic
    fun numberValid(value: String?): Boolean {
        return !value.isNullOrBlank() && value.trim().toIntOrNull() != null
    }
}
