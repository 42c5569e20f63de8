package com.landaren.caldelio.core.event

import com.landaren.caldelio.core.plugin.BasePlugin

interface IEventDispatch {
    /** Sends the event at once. */
    fun reportSpecial(plugin: BasePlugin<*>, event: BaseEvent)

    /** Queues the event with the review (shenhe) reporter. */
    fun reportCommon(plugin: BasePlugin<*>, event: BaseEvent, isHighPriority: Boolean)
}
