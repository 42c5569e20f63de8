package com.landaren.platform.sdk.devicefp

import android.content.Context

import com.landaren.platform.utilities.XDeviceUtils

/**
 * 获取运营商类型
 */
internal object OperatorTypeParam : (Context) -> String {
    /**
     * Takes the context because XDeviceUtils.getOperatorType reads it; returns a non-null String.
     */
    override fun invoke(it: Context): String {
        return XDeviceUtils.getOperatorType(it)
    }
}
