/*
 * Hands out loggers that write to logcat. The default logger uses one fixed tag, while getLogger
 * builds a new logger on each call.
 */
package com.landaren.combo.log

import android.util.Log

/**
 * Hands out loggers that write to logcat, one per tag.
 */
object LoggerFactory {

    private const val DEFAULT_TAG = "combo"

    private class LogcatLogger(private val tag: String) : ILogger {
        override fun d(msg: String) {
            Log.d(tag, msg)
        }

        override fun e(msg: String) {
            Log.e(tag, msg)
        }
    }

    /**
     * It is built on first use, so every call to default() returns the same instance.
     */
    private val defaultLogger: ILogger by lazy { LogcatLogger(DEFAULT_TAG) }

    @JvmStatic
    fun default(): ILogger = defaultLogger

    @JvmStatic
    fun getLogger(tag: String): ILogger = LogcatLogger(tag)
}
