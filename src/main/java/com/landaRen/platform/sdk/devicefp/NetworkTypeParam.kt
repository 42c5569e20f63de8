package com.landaren.platform.sdk.devicefp

import android.Manifest
import android.content.Context
import androidx.annotation.RequiresPermission
import com.landaren.platform.utilities.XDeviceUtils

internal object NetworkTypeParam : ((Context) -> String) {
    /**
     * The caller must hold ACCESS_NETWORK_STATE before this key is requested.
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    override fun invoke(context: Context): String {
        return XDeviceUtils.getNetworkType(context)
    }
}
