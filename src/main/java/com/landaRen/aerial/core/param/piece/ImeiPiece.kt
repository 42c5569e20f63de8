package com.landaren.aerial.core.param.piece

import android.content.Context

import com.landaren.aerial.core.param.CollectPiece

internal class ImeiPiece : CollectPiece {

    /**
     * The key is "deviceid", not "imei".
     */
    override fun getName() = "deviceid"

    override fun doCollect(context: Context): String? {
        // Always null, so this collector never writes its key.
        return null
    }
}
