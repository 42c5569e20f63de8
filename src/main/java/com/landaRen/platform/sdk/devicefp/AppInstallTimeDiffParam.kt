package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * app安装与当前时间差
 */
internal object AppInstallTimeDiffParam : (Context) -> Long? {
    /**
     * Returns the nullable Long time difference from XDeviceUtils as given.
     */
    override fun invoke(it: Context): Long? {
        return XDeviceUtils.getAppInstallTimeDiff(it)
    }
}
