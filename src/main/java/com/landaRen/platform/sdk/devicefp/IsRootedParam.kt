package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 设备是否root
 */
internal object IsRootedParam : (Context) -> Int? {
    /**
     * Passes the nullable Int through unchanged, so callers must handle null.
     */
    override fun invoke(it: Context): Int? {
        return XDeviceUtils.isRooted(it)
    }
}
