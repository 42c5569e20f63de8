package com.landaren.aerial.core.param.piece

import android.content.Context

import com.landaren.aerial.core.param.CollectPiece
import com.landaren.aerial.core.param.util.NetworkParamUtil

internal class NetworkTypePiece : CollectPiece {
    /**
     * The key for the network type.
     */
    override fun getName() = "network_type"

    override fun doCollect(context: Context): String? {
        // The value is whatever string form NetworkParamUtil returns.
        return NetworkParamUtil.getNetworkType(context)
    }
}
