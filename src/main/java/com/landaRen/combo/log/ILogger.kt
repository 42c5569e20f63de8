package com.landaren.combo.log

/**
 * A named logger of the combo core.
 */
interface ILogger {

    fun d(msg: String)

    fun e(msg: String)
}
