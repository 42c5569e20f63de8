package com.landaren.aerial.core.api

import com.landaren.aerial.core.bean.AerialEvent

/**
 * Hears the Aerial SDK's own events (init start, first init, success, failure).
 */
interface IAerialEventListener {

    fun onReceiveEvent(event: AerialEvent, msg: String)
}
