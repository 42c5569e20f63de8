/*
 * Sends debug, info, warning and error messages to android.util.Log under one fixed tag, so the
 * module's output can be filtered together; a null message is logged as an empty string.
 */
package com.landaRen.sdk.webview.common.utils

import android.util.Log

/**
 * 网页模块的日志
 */
object LogUtils {
    private const val TAG = "ComboWebView"

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg ?: "")
    }

    @JvmStatic
    fun d(msg: String?, t: Throwable?) {
        Log.d(TAG, msg ?: "", t)
    }

    @JvmStatic
    fun i(msg: String?) {
        Log.i(TAG, msg ?: "")
    }

    @JvmStatic
    fun w(msg: String?) {
        Log.w(TAG, msg ?: "")
    }

    @JvmStatic
    fun w(msg: String?, t: Throwable?) {
        Log.w(TAG, msg ?: "", t)
    }

    @JvmStatic
    fun w(t: Throwable?) {
        // With no message, only the throwable is logged.
        Log.w(TAG, t)
    }

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg ?: "")
    }

    @JvmStatic
    fun e(msg: String?, t: Throwable?) {
        Log.e(TAG, msg ?: "", t)
    }
}
