package com.landaren.combo.attribution

import com.landaren.aerial.core.api.IAerialEventListener
import com.landaren.aerial.core.bean.AerialEvent
import com.landaren.aerial.core.bean.InternalReportEvent
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.trace.H5LogProxy

/**
 * 获取归因 sdk 层事件的功能类
 */
internal object AttributionModuleAerialListener : IAerialEventListener {

    override fun onReceiveEvent(event: AerialEvent, msg: String) {

        // Handles side effects first; every event, handled or not, is then logged below.
        when (event) {
            AerialEvent.SDK_INIT_SUCCESS -> {
                // Ends the "ATTR_INIT" timing, whose success and failure paths use the same action
                // name.
                ComboInternal.performanceModule()?.onActionEnd("ATTR_INIT")
                AttributionModule.updateProviderValue(
                    "channel_subid",
                    SDKInfo.subChannelId().toString()
                )
                if (SDKInfo.isCloudSubChannel()) {
                    // Runs only after init succeeds, and only for cloud sub-channels.
                    AttributionModule.setDouyinAttributionParams()
                }
            }
            AerialEvent.SDK_INIT_FAILED -> {
                ComboInternal.performanceModule()?.onActionEnd("ATTR_INIT", "FAILURE")
            }
            AerialEvent.SDK_INIT_FIRST_TIME -> {
                // Fires the activation report once, on the SDK's first-time init.
                AttributionModule.reportAttributionInner(InternalReportEvent.EVENT_ACTIVE.eventName)
            }
            else -> {
            }
        }
        // Tags the record with "is_aerial_event"="1" so it can be told apart from other H5 log
        // events.
        val map = mapOf(
            "event_name" to event.name,
            "event_detail" to msg,
            "aerial_app_id" to AttributionModule.appId,
            "environment" to AttributionModule.env,
            "is_aerial_event" to "1",
            "area" to AttributionModule.area
        )
        H5LogProxy.recordEvent(map)
    }
}
