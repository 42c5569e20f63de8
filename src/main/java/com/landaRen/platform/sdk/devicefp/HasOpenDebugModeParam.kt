package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 系统是否打开调试模式
 */
internal object HasOpenDebugModeParam : (Context) -> Int? {
    /**
     * Passes the nullable Int from XDeviceUtils through unchanged; callers must handle null.
     */
    override fun invoke(it: Context): Int? {
        return XDeviceUtils.hasOpenDebugMode(it)
    }
}
