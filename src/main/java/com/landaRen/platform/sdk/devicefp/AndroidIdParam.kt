package com.landaren.platform.sdk.devicefp

import android.annotation.SuppressLint
import android.content.Context
import com.landaren.platform.utilities.XDeviceUtils

/**
 * Passes true as the second argument to XDeviceUtils.getAndroidID.
 */
internal object AndroidIdParam : ((Context) -> String) {
    @SuppressLint("HardwareIds")
    override fun invoke(context: Context): String {
        return XDeviceUtils.getAndroidID(context, true)
    }
}
