package com.landaren.combo.attribution.appsFlyer.utils

import android.os.Handler
import android.os.Looper
import com.torvinor.framework.utils.ComboLog
import com.landaren.combo.trace.H5LogProxy

object AppsFlyerLogUtil {

    /**
     * Handler bound to the main looper, so posted work runs on the UI thread whatever thread posts
     * it.
     */
    @JvmField
    val handle = Handler(Looper.getMainLooper())

    /**
     * Writes to the local log only and sends no remote report.
     */
    fun d(message: String) {
        ComboLog.d(message)
    }

    fun i(message: String, stage: String? = null, tkCode: Int = 0) {
        ComboLog.i(message)
        kibanaReport(
            message = message,
            tkCode = tkCode,
            stage = stage
        )
    }

    fun e(message: String, stage: String? = null, error: String? = null, tkCode: Int = 0) {
        ComboLog.e(message)
        kibanaReport(
            message = message,
            tkCode = tkCode,
            stage = stage,
            error = error
        )
    }

    /**
     * Every report carries the module tag, and the error and stage entries are added only when
     * they are non-null.
     */
    private fun kibanaReport(message: String = "", tkCode: Int = 0, stage: String? = null, error: String? = null) {
        val params = hashMapOf<String, String>().apply {
            put("module", "appsflyer_attribution")
            put("msg", message)
            error?.let {
                put("error", it)
            }
            stage?.let {
                put("stage", it)
            }
        }
        // tkCode is passed as the alarm code, and the message is sent both as an argument and
        // inside params.
        H5LogProxy.alarm(tkCode, message, params)
    }
}
