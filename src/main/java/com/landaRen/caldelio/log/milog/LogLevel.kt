/*
 * Severity levels with integer values, plus lookup of a level from its number.
 */
package com.landaren.caldelio.log.milog

/**
 * @Description LogLevel定于
 */
enum class LogLevel(val value: Int) {
    kMLevelAll(0),
    kMLevelVerbose(0),
    kMLevelDebug(1),
    kMLevelInfo(2),
    kMLevelWarn(3),
    kMLevelError(4),
    kMLevelFatal(5),
    kMLevelNone(6);

    companion object {
        /**
         * Returns the first match, so 0 gives kMLevelAll, and an unknown number throws.
         */
        fun fromInt(value: Int): LogLevel = values().first { it.value == value }

    }
}
