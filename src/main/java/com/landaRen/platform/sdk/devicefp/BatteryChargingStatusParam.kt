package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 设备电池充电状态
 */
internal object BatteryChargingStatusParam : (Context) -> Int? {
    /**
     * Uses the context for the lookup; the charging status is a nullable Int.
     */
    override fun invoke(it: Context): Int? {
        return XDeviceUtils.getBatteryChargingStatus(it)
    }
}
