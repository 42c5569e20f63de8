package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 获取设备名称
 */
internal object DeviceNameParam : (Context) -> String {
    /**
     * Uses the context for the lookup; always returns a non-null String.
     */
    override fun invoke(it: Context): String {
        return XDeviceUtils.getDeviceName(it)
    }
}
