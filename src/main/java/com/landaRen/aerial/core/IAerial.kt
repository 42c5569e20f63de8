package com.landaren.aerial.core

import com.landaren.aerial.core.bean.MDKTrackerEvent

/**
 * Entry point for the attribution SDK; init is expected before the report and update calls, and
 * disable allows init to run again.
 */
interface IAerial {

    fun init(config: AerialConfig)

    fun updateProviderValue(key:String, value:String)

    fun updateProviderValueInWhiteList(key:String, value:String)

    fun reportAttribution(json:String)

    fun reportAttribution(map:Map<String, String>)

    fun setH5LogReporter(reporter:((map: Map<String, String>) -> Unit)?)

    fun disable()

    fun trackAttribution(tracker:((event: MDKTrackerEvent, map: Map<String, String>?)->Unit)?)
}
