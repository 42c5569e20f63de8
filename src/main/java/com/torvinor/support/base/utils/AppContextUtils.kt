package com.torvinor.support.base.utils

import android.content.Context

/**
 * The application context, set by ComboApplication.onCreate for code that has no context of its
 * own.
 */
object AppContextUtils {
    var appContext: Context? = null
        set(value) {
            field = value?.applicationContext ?: value
        }
}
