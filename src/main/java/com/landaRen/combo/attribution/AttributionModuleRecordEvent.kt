package com.landaren.combo.attribution

import com.landaren.combo.trace.H5LogProxy

/**
 * 使用 [H5LogProxy.recordEvent] 上传卡点日志
 */
internal object AttributionModuleRecordEvent : (Map<String, String>) -> Unit {

    /**
     * Forwards the map unchanged to H5LogProxy.
     */
    override fun invoke(params: Map<String, String>) {
        H5LogProxy.recordEvent(params)
    }

}
