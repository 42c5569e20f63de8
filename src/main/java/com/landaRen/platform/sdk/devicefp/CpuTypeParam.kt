package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 获取设备CPU型号
 */
internal object CpuTypeParam : (Context) -> String {
    /**
     * Ignores the context; the CPU type comes from XDeviceUtils alone.
     */
    override fun invoke(it: Context): String {
        return XDeviceUtils.getCPUType()
    }
}
