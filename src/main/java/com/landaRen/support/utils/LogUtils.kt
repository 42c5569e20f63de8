package com.landaRen.support.utils

import android.util.Log

/**
 * Logger of the support libraries. One-argument calls log under the tag given to init; the
 * two-string form logs under the caller's own tag. Verbose and debug lines can be switched off.
 */
object LogUtils {

    @JvmStatic
    var tag: String = "combo"
        private set

    @JvmStatic
    var debug: Boolean = true

    @JvmStatic
    fun init(tag: String) {
        this.tag = tag
    }

    @JvmStatic
    fun v(msg: String?) {
        if (debug) Log.v(tag, msg ?: "null")
    }

    @JvmStatic
    fun d(msg: String?) {
        if (debug) Log.d(tag, msg ?: "null")
    }

    @JvmStatic
    fun d(msg: String?, tr: Throwable?) {
        if (debug) Log.d(tag, msg ?: "null", tr)
    }

    @JvmStatic
    fun d(tag: String, msg: String?) {
        if (debug) Log.d(tag, msg ?: "null")
    }

    @JvmStatic
    @JvmOverloads
    fun i(msg: String?, tr: Throwable? = null) {
        Log.i(tag, msg ?: "null", tr)
    }

    @JvmStatic
    fun i(tag: String, msg: String?) {
        Log.i(tag, msg ?: "null")
    }

    @JvmStatic
    @JvmOverloads
    fun w(msg: String?, tr: Throwable? = null) {
        Log.w(tag, msg ?: "null", tr)
    }

    @JvmStatic
    fun w(tag: String, msg: String?) {
        Log.w(tag, msg ?: "null")
    }

    @JvmStatic
    fun w(tr: Throwable?) {
        Log.w(tag, tr)
    }

    @JvmStatic
    @JvmOverloads
    fun e(msg: String?, tr: Throwable? = null) {
        Log.e(tag, msg ?: "null", tr)
    }

    @JvmStatic
    fun e(tag: String, msg: String?) {
        Log.e(tag, msg ?: "null")
    }

    @JvmStatic
    fun e(tr: Throwable?) {
        Log.e(tag, tr?.message ?: "null", tr)
    }
}
