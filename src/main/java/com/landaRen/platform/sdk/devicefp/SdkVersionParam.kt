package com.landaren.platform.sdk.devicefp

import android.content.Context
import com.landaren.platform.utilities.XDeviceUtils

internal object SdkVersionParam : ((Context) -> String) {
    override fun invoke(context: Context): String {
        // Converts the numeric API level to a string, so 33 becomes "33".
        return XDeviceUtils.getAPILevel().toString()
    }
}
