package com.landaren.aerial.core.param.piece

import android.content.Context

import com.landaren.aerial.core.param.CollectPiece
import com.landaren.aerial.core.param.util.DeviceUtil

internal class ResolutionPiece : CollectPiece {

    /**
     * The key for the screen resolution.
     */
    override fun getName() = "resolution"

    override fun doCollect(context: Context): String? {
        // The format is DeviceUtil's, and it is not parsed here.
        return DeviceUtil.getResolution(context)
    }
}
