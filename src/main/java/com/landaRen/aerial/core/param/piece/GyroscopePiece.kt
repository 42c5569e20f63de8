package com.landaren.aerial.core.param.piece

import android.content.Context

import com.landaren.aerial.core.param.CollectPiece
import com.landaren.aerial.core.param.util.DeviceUtil

internal class GyroscopePiece : CollectPiece {

    /**
     * The key uses camel case, unlike most other keys.
     */
    override fun getName() = "gyroData"

    override fun doCollect(context: Context): String? {
        // Runs on the calling thread, so the caller waits until the reading completes.
        return DeviceUtil.syncGetGyroscopeData(context)
    }
}
