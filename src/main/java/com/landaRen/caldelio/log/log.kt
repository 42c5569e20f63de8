package com.landaren.caldelio.log

import android.util.Log

/**
 * The APM's own logcat output; silent until setEnable(true) (Caldelio turns it on when logcat is
 * open for the app, see APMRuntimeInfo).
 */
object log {
    @Volatile
    private var enable = false

    fun setEnable(enable: Boolean) {
        this.enable = enable
    }

    fun v(tag: String, msg: String) {
        if (enable) Log.v(tag, msg)
    }

    fun d(tag: String, msg: String) {
        if (enable) Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        if (enable) Log.i(tag, msg)
    }

    fun w(tag: String, msg: String, t: Throwable? = null) {
        if (enable) Log.w(tag, msg, t)
    }

    fun e(tag: String, msg: String, t: Throwable? = null) {
        if (enable) Log.e(tag, msg, t)
    }
}

fun getLog(): log = log
