package com.landaren.combo.attribution

import com.torvinor.module.platform.trace.MDKTracker
import com.landaren.aerial.core.bean.MDKTrackerEvent

/**
 * 上传归因阶段的指标日志
 */
internal object AttributionModuleTrackEvent : (MDKTrackerEvent, Map<String, String>?) -> Unit {

    override fun invoke(event: MDKTrackerEvent, params: Map<String, String>?) {
        // A missing or non-numeric "type" becomes 0, for example "abc" gives 0.
        val type = params?.get("type")?.toIntOrNull() ?: 0
        // A null params is tracked with an empty map; otherwise a copy is made without the "type"
        // key, e.g. {type=2, a=b} gives type 2 and {a=b}.
        val newParams: MutableMap<String, String>? = if (params == null) {
            null
        } else {
            mutableMapOf()
        }
        params?.forEach {
            if (it.key != "type") {
                newParams?.put(it.key, it.value)
            }
        }

        // Events outside the init and report stages are dropped without tracking.
        when (event) {
            MDKTrackerEvent.STAGE_ATTRIBUTION_INIT_START,
            MDKTrackerEvent.STAGE_ATTRIBUTION_INIT_LOAD_CONFIG_SUCCESS,
            MDKTrackerEvent.STAGE_ATTRIBUTION_INIT_LOAD_CONFIG_FAILED
                -> {
                MDKTracker.trackAttributionInit(type, event.stage, HashMap<String, Any>(newParams.orEmpty()))
            }
            MDKTrackerEvent.STAGE_ATTRIBUTION_REPORT_START,
            MDKTrackerEvent.STAGE_ATTRIBUTION_REPORT_SUCCESS,
            MDKTrackerEvent.STAGE_ATTRIBUTION_REPORT_FAILED
                -> {
                MDKTracker.trackAttributionReport(type, event.stage, HashMap<String, Any>(newParams.orEmpty()))
            }
            else -> {
            }
        }
    }
}
