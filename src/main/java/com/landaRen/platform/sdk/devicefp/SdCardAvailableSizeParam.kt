package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 获取SD卡可用大小
 */
internal object SdCardAvailableSizeParam : (Context) -> Long? {
    /**
     * Ignores the context; the nullable Long available size is returned as given.
     */
    override fun invoke(it: Context): Long? {
        return XDeviceUtils.getSDCardAvailableSize()
    }
}
