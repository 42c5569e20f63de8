package com.landaren.aerial.core.param.piece

import android.content.Context

import com.landaren.aerial.core.param.CollectPiece

internal class LibVersionPiece : CollectPiece {

    /**
     * The key for the library version.
     */
    override fun getName() = "lib_version"

    override fun doCollect(context: Context): String? {
        // A fixed string, and it must be updated by hand for each release.
        return "0.1.6.5"
    }
}
