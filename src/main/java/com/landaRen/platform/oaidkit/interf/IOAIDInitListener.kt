package com.landaren.platform.oaidkit.interf

import com.landaren.platform.oaidkit.OAIDInitEvent

/**
 * Receives each step of an OAID init attempt; OAID_INIT_FINISH ends it.
 */
fun interface IOAIDInitListener {
    fun onEvent(event: OAIDInitEvent, result: String, msg: String)
}
