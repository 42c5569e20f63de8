package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 手机的响铃声音模式信息
 */
internal object PhoneRingModeParam : (Context) -> Int? {
    /**
     * Uses the context for the lookup; the ring mode comes back as a nullable Int.
     */
    override fun invoke(it: Context): Int? {
        return XDeviceUtils.getPhoneRingMode(it)
    }
}
