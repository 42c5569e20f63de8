package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 设备是否开启代理
 */
internal object IsProxyParam : (Context) -> Int? {
    /**
     * Ignores the context; a nullable Int is returned as given.
     */
    override fun invoke(it: Context): Int? {
        return XDeviceUtils.isProxy()
    }
}
