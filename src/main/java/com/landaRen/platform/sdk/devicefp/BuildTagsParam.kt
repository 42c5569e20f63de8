package com.landaren.platform.sdk.devicefp

import android.content.Context
import com.landaren.platform.utilities.XDeviceUtils

/**
 * Delegates to XDeviceUtils and ignores the context.
 */
internal object BuildTagsParam : ((Context) -> String) {
    override fun invoke(context: Context): String {
        return XDeviceUtils.getBuildTags()
    }
}
