package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 获取设备母板信息
 */
internal object BoardParam : (Context) -> String {
    /**
     * Ignores the context; the board value comes from XDeviceUtils.getBoard alone.
     */
    override fun invoke(it: Context): String {
        return XDeviceUtils.getBoard()
    }
}
