package com.landaren.aerial.core.param.piece

import android.content.Context

import com.landaren.aerial.core.param.CollectPiece
import com.landaren.aerial.core.param.util.DeviceUtil

internal class IsTabletPiece : CollectPiece {

    /**
     * The key for the tablet flag.
     */
    override fun getName() = "istablet"

    override fun doCollect(context: Context): String? {
        // Always present, as "true" or "false".
        return DeviceUtil.isTablet(context).toString()
    }
}
