package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 获取设备类型
 */
internal object DeviceTypeParam : (Context) -> String {
    /**
     * Ignores the context; returns the non-null String from XDeviceUtils.getDeviceType.
     */
    override fun invoke(it: Context): String {
        return XDeviceUtils.getDeviceType()
    }
}
