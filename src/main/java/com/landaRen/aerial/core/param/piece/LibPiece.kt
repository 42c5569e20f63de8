package com.landaren.aerial.core.param.piece

import android.content.Context

import com.landaren.aerial.core.param.CollectPiece

internal class LibPiece : CollectPiece {
    /**
     * The key names the library platform.
     */
    override fun getName() = "lib"

    override fun doCollect(context: Context): String? {
        // A fixed value, the same on every device.
        return "Android"
    }
}
