package com.landaren.combo.attribution

import com.landaren.aerial.core.api.AbstractParamProvider
import com.landaren.combo.framework.LaunchTrace

/**
 * 提供 sdk 全局 launch trace id
 */
internal object AttributionModuleLaunchTraceProvider : AbstractParamProvider() {

    /**
     * May return null; the value is the launch trace id, shared across the SDK.
     */
    override fun getValue(): String? {
        return LaunchTrace.getLaunchTraceId()
    }

    override fun getKey(): String {
        return "launch_trace_id"
    }
}
