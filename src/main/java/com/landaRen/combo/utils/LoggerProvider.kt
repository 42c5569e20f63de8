package com.landaren.combo.utils

import com.landaren.combo.log.ILogger
import com.landaren.combo.log.LoggerFactory

/**
 * Gives the core's helpers their logger.
 */
internal object LoggerProvider {

    fun createLogger(): ILogger = LoggerFactory.default()
}
