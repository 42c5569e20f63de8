package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 设备是否是平板
 */
internal object IsTabletDeviceParam : (Context) -> Int? {
    /**
     * Passes the nullable Int through unchanged; callers must be ready for null.
     */
    override fun invoke(it: Context): Int? {
        return XDeviceUtils.isTabletDevice(it)
    }
}
