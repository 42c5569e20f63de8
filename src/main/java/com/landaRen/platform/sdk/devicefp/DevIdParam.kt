package com.landaren.platform.sdk.devicefp

import android.content.Context
import com.landaren.platform.utilities.XDeviceUtils

internal object DevIdParam : ((Context) -> String) {
    override fun invoke(context: Context): String {
        // Returns the value of XDeviceUtils.getVersionCodeName under the devId key.
        return XDeviceUtils.getVersionCodeName()
    }
}
