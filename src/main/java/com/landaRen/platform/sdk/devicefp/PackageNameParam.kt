package com.landaren.platform.sdk.devicefp

import android.content.Context

/**
 * APP的包名
 */
internal object PackageNameParam : (Context) -> String {
    /**
     * Reads the package name directly from the context, without XDeviceUtils.
     */
    override fun invoke(it: Context): String {
        return it.packageName
    }
}
