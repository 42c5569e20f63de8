package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 设备是否开启飞行模式
 */
internal object IsAirplaneModeOnParam : (Context) -> Int? {
    /**
     * Returns the nullable Int from XDeviceUtils unchanged; null must be handled by callers.
     */
    override fun invoke(it: Context): Int? {
        return XDeviceUtils.isAirplaneModeOn(it)
    }
}
