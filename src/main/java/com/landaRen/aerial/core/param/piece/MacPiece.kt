package com.landaren.aerial.core.param.piece

import android.content.Context

import com.landaren.aerial.core.param.CollectPiece
import com.landaren.aerial.core.param.util.NetworkParamUtil

internal class MacPiece : CollectPiece {
    /**
     * The key for the local MAC address.
     */
    override fun getName() = "mac"

    override fun doCollect(context: Context): String? {
        // The value is taken as NetworkParamUtil returns it; null adds no entry.
        return NetworkParamUtil.getLocalMacAddress(context)
    }
}
