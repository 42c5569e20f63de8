package com.landaren.aerial.core.param.piece

import android.content.Context

import com.landaren.aerial.core.param.CollectPiece

internal class PackageNamePiece : CollectPiece {
    /**
     * The key for the package name.
     */
    override fun getName() = "pkgname"

    override fun doCollect(context: Context): String? {
        // A null applicationContext yields null instead of throwing, as the interface comment
        // warns.
        return context.applicationContext?.packageName
    }
}
