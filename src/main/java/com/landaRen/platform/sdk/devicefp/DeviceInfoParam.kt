/*
 * A context-to-string function that gives the manufacturer OS version reported by XDeviceUtils.
 */
package com.landaren.platform.sdk.devicefp

import android.content.Context
import com.landaren.platform.utilities.XDeviceUtils

/**
 * 获取厂商系统版本
 */
internal object DeviceInfoParam : (Context) -> String {
    override fun invoke(it: Context): String {
        return XDeviceUtils.getManufacturerOSVersion(it)
    }
}
