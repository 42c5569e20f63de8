package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 获取设备硬件名称
 */
internal object HardwareParam : (Context) -> String {
    /**
     * Ignores the context; the hardware name comes from XDeviceUtils alone.
     */
    override fun invoke(it: Context): String {
        return XDeviceUtils.getHardware()
    }
}
