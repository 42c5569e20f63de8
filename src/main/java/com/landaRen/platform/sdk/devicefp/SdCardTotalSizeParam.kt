package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 获取SD卡总大小
 */
internal object SdCardTotalSizeParam : (Context) -> Long? {
    /**
     * Ignores the context; the nullable Long total size passes through unchanged.
     */
    override fun invoke(it: Context): Long? {
        return XDeviceUtils.getSDCardTotalSize()
    }
}
