package com.landaren.platform.h5log.sdk

import android.content.Context

/**
 * A reporter that keeps events in its own database and uploads them in batches.
 */
interface IH5LogReportModule {
    fun setUp(context: Context, config: ReportConfig, params: BaseParams)

    fun report(module: String?, function: String?, extraData: Map<String, Any>?)

    fun alarm(tkCode: Int, tkMessage: String, module: String?, function: String?, extraData: Map<String, Any>?)

    fun setDeviceFp(deviceFp: String)
}
