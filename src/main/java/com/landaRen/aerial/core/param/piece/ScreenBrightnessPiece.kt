package com.landaren.aerial.core.param.piece

import android.content.Context

import com.landaren.aerial.core.param.CollectPiece
import com.landaren.aerial.core.param.util.DeviceUtil

internal class ScreenBrightnessPiece : CollectPiece {

    /**
     * The key for the screen brightness.
     */
    override fun getName() = "screen_brightness"

    override fun doCollect(context: Context): String? {
        // A null brightness yields null, so no entry is added; otherwise the number is written as
        // a string.
        return DeviceUtil.getScreenBrightness(context)?.toString()
    }
}
