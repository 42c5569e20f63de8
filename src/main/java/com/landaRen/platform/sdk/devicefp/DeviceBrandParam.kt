package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 获取设备品牌
 */
internal object DeviceBrandParam : (Context) -> String {
    /**
     * Ignores the context; returns the non-null String from XDeviceUtils.getDeviceBrand.
     */
    override fun invoke(it: Context): String {
        return XDeviceUtils.getDeviceBrand()
    }
}
