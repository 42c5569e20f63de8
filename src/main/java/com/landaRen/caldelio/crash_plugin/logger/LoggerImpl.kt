/*
 * Adapts ILogger onto log level for level, so this output appears only while log is enabled.
 */
package com.landaren.caldelio.crash_plugin.logger

import com.landaren.caldelio.log.log
import xcrash.ILogger

/**
 * Hands xCrash's own log lines to the APM log.
 */
class LoggerImpl(private val logger: log) : ILogger {
    override fun v(tag: String, msg: String) = logger.v(tag, msg)
    /**
     * log.v, log.d and log.i take no Throwable, so here and in the d and i overloads tr is
     * appended through its toString; a null tr leaves msg followed by a trailing space.
     */
    override fun v(tag: String, msg: String, tr: Throwable?) = logger.v(tag, "$msg ${tr ?: ""}")
    override fun d(tag: String, msg: String) = logger.d(tag, msg)
    override fun d(tag: String, msg: String, tr: Throwable?) = logger.d(tag, "$msg ${tr ?: ""}")
    override fun i(tag: String, msg: String) = logger.i(tag, msg)
    override fun i(tag: String, msg: String, tr: Throwable?) = logger.i(tag, "$msg ${tr ?: ""}")
    override fun w(tag: String, msg: String) = logger.w(tag, msg)
    /**
     * w and e pass tr on separately, so Log prints its stack trace.
     */
    override fun w(tag: String, msg: String, tr: Throwable?) = logger.w(tag, msg, tr)
    override fun e(tag: String, msg: String) = logger.e(tag, msg)
    override fun e(tag: String, msg: String, tr: Throwable?) = logger.e(tag, msg, tr)
}
