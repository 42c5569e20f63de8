package com.torvinor.framework.module.log

/**
 * Levels of h5log entries, lowest first: an entry is uploaded when its level is at or above the
 * configured one (ordinal order).
 */
enum class LogLevel {
    Debug,
    Info,
    Warning,
    Error
}
