package com.landaren.platform.sdk.devicefp

import android.content.Context
import com.landaren.platform.utilities.XDeviceUtils

/**
 * Returns whatever XDeviceUtils.getSerial yields for this device.
 */
internal object SerialNumberParam : ((Context) -> String) {
    override fun invoke(context: Context): String {
        return XDeviceUtils.getSerial()
    }
}
