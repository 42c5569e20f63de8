package com.landaren.aerial.core.utils

import android.util.Log

/**
 * Logs at or above the set level, which counts as android.util.Log priorities (3 = DEBUG).
 */
object LogUtil {

    private const val TAG = "Aerial"

    @Volatile
    private var level = 1

    fun setLevel(level: Int) {
        this.level = level
    }

    fun v(msg: String) {
        if (level <= Log.VERBOSE) Log.v(TAG, msg)
    }

    fun d(msg: String) {
        if (level <= Log.DEBUG) Log.d(TAG, msg)
    }

    fun e(msg: String) {
        if (level <= Log.ERROR) Log.e(TAG, msg)
    }
}
