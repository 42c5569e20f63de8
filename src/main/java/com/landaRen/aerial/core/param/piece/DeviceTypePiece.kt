package com.landaren.aerial.core.param.piece

import android.content.Context
import android.os.Build

import com.landaren.aerial.core.param.CollectPiece

internal class DeviceTypePiece : CollectPiece {
    /**
     * The key for Build.DEVICE, the device name, not the model.
     */
    override fun getName() = "devicetype"

    override fun doCollect(context: Context): String? {
        // Passed through as is; a null leaves the map untouched.
        return Build.DEVICE
    }
}
