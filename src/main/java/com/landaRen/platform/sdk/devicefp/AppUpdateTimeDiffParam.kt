package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * app更新与当前时间差
 */
internal object AppUpdateTimeDiffParam : (Context) -> Long? {
    /**
     * Returns the nullable Long update time difference from XDeviceUtils unchanged.
     */
    override fun invoke(it: Context): Long? {
        return XDeviceUtils.getAppUpdateTimeDiff(it)
    }
}
