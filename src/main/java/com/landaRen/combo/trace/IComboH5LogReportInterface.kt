package com.landaren.combo.trace

import com.landaren.combo.traceapi.IComboReportInterface

internal interface IComboH5LogReportInterface : IComboReportInterface<Map<String, Any?>?> {

    fun alarm(tkCode: Int, tkMessage: String, extraData: Map<String, Any?>?)


    fun setExtraData(data: Map<String, Any>)

    /**
     * Defaults to a no-op, so reporters need override it only when they have a start step.
     */
    fun start() {
    }
}
