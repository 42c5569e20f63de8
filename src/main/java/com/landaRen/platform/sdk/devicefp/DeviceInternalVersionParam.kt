package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 获取操作系统内部版本号
 */
internal object DeviceInternalVersionParam : (Context) -> String {
    /**
     * Ignores the context; returns the non-null String from XDeviceUtils.getDeviceInternalVersion.
     */
    override fun invoke(it: Context): String {
        return XDeviceUtils.getDeviceInternalVersion()
    }
}
