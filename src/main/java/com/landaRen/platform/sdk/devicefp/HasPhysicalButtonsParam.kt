package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 设备是否含物理按键
 */
internal object HasPhysicalButtonsParam : (Context) -> Int? {
    /**
     * Uses the context for the lookup; the nullable Int is passed through unchanged.
     */
    override fun invoke(it: Context): Int? {
        return XDeviceUtils.hasPhysicalButtons(it)
    }
}
