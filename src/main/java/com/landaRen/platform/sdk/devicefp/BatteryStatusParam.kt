package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 设备电池状态
 */
internal object BatteryStatusParam : (Context) -> Int? {
    /**
     * Uses the context for the lookup; the battery status is a nullable Int.
     */
    override fun invoke(it: Context): Int? {
        return XDeviceUtils.getBatteryStatus(it)
    }
}
