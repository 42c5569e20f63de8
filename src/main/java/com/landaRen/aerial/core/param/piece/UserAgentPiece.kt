package com.landaren.aerial.core.param.piece

import android.content.Context

import com.landaren.aerial.core.param.CollectPiece
import com.landaren.aerial.core.utils.LogUtil

internal class UserAgentPiece : CollectPiece {

    /**
     * The key is the short form "ua".
     */
    override fun getName() = "ua"

    override fun doCollect(context: Context): String? {
        // Property access can throw, for example a SecurityException.
        return try {
            System.getProperty("http.agent")
        } catch (e: Exception) {
            // The failure is logged and mapped to null, so collect skips this key and continues.
            LogUtil.e("UserAgentPiece failed for exception: ${e.message}")
            null
        }
    }
}
