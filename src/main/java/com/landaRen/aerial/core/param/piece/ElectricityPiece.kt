package com.landaren.aerial.core.param.piece

import android.content.Context

import com.landaren.aerial.core.param.CollectPiece
import com.landaren.aerial.core.param.util.DeviceUtil

internal class ElectricityPiece : CollectPiece {

    /**
     * The key uses camel case, unlike most other keys.
     */
    override fun getName() = "electricityData"

    override fun doCollect(context: Context): String? {
        // The battery value is returned as DeviceUtil formats it, with no further conversion.
        return DeviceUtil.getBatteryPct(context)
    }
}
