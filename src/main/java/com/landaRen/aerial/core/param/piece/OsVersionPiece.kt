package com.landaren.aerial.core.param.piece

import android.content.Context
import android.os.Build

import com.landaren.aerial.core.param.CollectPiece

/**
 *
 *  Description:
 *  osversion
 */
internal class OsVersionPiece : CollectPiece {

    /**
     * The key is "osversion", which is separate from "android_version".
     */
    override fun getName() = "osversion"

    override fun doCollect(context: Context): String? {
        // The user-visible release string, for example "13", not the API level.
        return Build.VERSION.RELEASE
    }
}
