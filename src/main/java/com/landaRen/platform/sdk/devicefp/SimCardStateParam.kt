package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 设备插卡信息
 */
internal object SimCardStateParam : (Context) -> Int? {
    /**
     * Returns XDeviceUtils.getSimCardState as a nullable Int, without mapping or defaulting.
     */
    override fun invoke(it: Context): Int? {
        return XDeviceUtils.getSimCardState(it)
    }
}
