package com.landaren.aerial.core.param.piece

import android.content.Context
import android.os.Build

import com.landaren.aerial.core.param.CollectPiece

internal class AndroidVersionPiece : CollectPiece {

    /**
     * The value is the numeric API level, not the release name.
     */
    override fun getName() = "android_version"

    override fun doCollect(context: Context): String? {
        // Written as a decimal string, for example "33".
        return Build.VERSION.SDK_INT.toString()
    }
}
