package com.torvinor.framework.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log

/**
 * The SDK's own logger: every line goes to logcat under one tag. Verbose and debug lines are
 * written only while the host app is debuggable or enableDebug has switched them on.
 */
object ComboLog {

    @JvmStatic
    var tag: String = "TorviNor"
        private set

    @JvmStatic
    var debug: Boolean = true

    @JvmStatic
    fun init(context: Context, tag: String) {
        this.tag = tag
        debug = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    @JvmStatic
    fun enableDebug(enable: Boolean) {
        debug = enable
    }

    @JvmStatic
    @JvmOverloads
    fun v(msg: String?, tr: Throwable? = null) {
        if (debug) Log.v(tag, msg ?: "null", tr)
    }

    @JvmStatic
    @JvmOverloads
    fun d(msg: String?, tr: Throwable? = null) {
        if (debug) Log.d(tag, msg ?: "null", tr)
    }

    @JvmStatic
    @JvmOverloads
    fun i(msg: String?, tr: Throwable? = null) {
        Log.i(tag, msg ?: "null", tr)
    }

    @JvmStatic
    @JvmOverloads
    fun w(msg: String?, tr: Throwable? = null) {
        Log.w(tag, msg ?: "null", tr)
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
    fun e(tr: Throwable?) {
        Log.e(tag, tr?.message ?: "null", tr)
    }
}
