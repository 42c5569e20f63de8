/*
 * A context-to-string function that gives the app's version name from APKUtils, possibly null.
 */
package com.landaren.platform.sdk.devicefp

import android.content.Context
import com.landaren.platform.utilities.APKUtils

/**
 * 获取应用版本名
 */
internal object PackageVersionParam : (Context) -> String? {
    override fun invoke(it: Context): String? {
        return APKUtils.getVersionName(it)
    }
}
