package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 获取系统编译主机名
 */
internal object BuildHostParam : (Context) -> String {
    /**
     * Ignores the context; returns the non-null String from XDeviceUtils.getBuildHost.
     */
    override fun invoke(it: Context): String {
        return XDeviceUtils.getBuildHost()
    }
}
