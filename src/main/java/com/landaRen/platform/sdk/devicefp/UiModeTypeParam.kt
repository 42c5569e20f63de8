package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 设备UI模式
 */
internal object UiModeTypeParam : (Context) -> String {
    /**
     * Needs the context for the lookup and always returns a non-null String.
     */
    override fun invoke(it: Context): String {
        return XDeviceUtils.getUiModeType(it)
    }
}
