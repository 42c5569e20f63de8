package com.landaren.aerial.core.param.piece

import android.content.Context
import android.os.Build

import com.landaren.aerial.core.param.CollectPiece

internal class ModelPiece : CollectPiece {
    /**
     * The key for Build.MODEL.
     */
    override fun getName() = "model"

    override fun doCollect(context: Context): String? {
        // Passed through unchanged, with no "Unknown" substitution.
        return Build.MODEL
    }
}
