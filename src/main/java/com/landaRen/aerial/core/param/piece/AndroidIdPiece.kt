package com.landaren.aerial.core.param.piece

import android.content.Context

import com.landaren.aerial.core.param.CollectPiece
import com.landaren.aerial.core.param.util.DeviceUtil

internal class AndroidIdPiece : CollectPiece {

    /**
     * The map key under which the Android ID is written.
     */
    override fun getName() = "androidid"

    override fun doCollect(context: Context): String? {
        // When this returns null, collect adds no "androidid" entry.
        return DeviceUtil.getAndroidId(context)
    }
}
