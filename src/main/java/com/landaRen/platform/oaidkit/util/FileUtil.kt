package com.landaren.platform.oaidkit.util

import android.content.Context

internal object FileUtil {
    /**
     * Reads a certificate from the app's assets; throws when the asset is missing.
     */
    fun readCert(context: Context, assetName: String): String {
        return context.assets.open(assetName).bufferedReader().use { it.readText() }
    }
}
