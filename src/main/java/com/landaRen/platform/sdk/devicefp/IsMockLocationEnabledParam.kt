package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 设备是否开启模拟定位
 */
internal object IsMockLocationEnabledParam : (Context) -> Int? {
    /**
     * Returns the nullable Int from XDeviceUtils without defaulting, so callers handle null.
     */
    override fun invoke(it: Context): Int? {
        return XDeviceUtils.isMockLocationEnabled(it)
    }
}
