package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 是否是模拟器
 */
internal object IsEmulatorParam : (Context) -> Int? {
    /**
     * Returns the nullable Int from XDeviceUtils unchanged, so null can reach callers.
     */
    override fun invoke(it: Context): Int? {
        return XDeviceUtils.isEmulator(it)
    }
}
