/*
 * Copies plain text to the system clipboard under a fixed label, and does nothing when the
 * clipboard service cannot be obtained.
 */
package com.landaren.myssdk.share.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardHelper {
    private const val LABEL = "mys_share"

    fun saveToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(LABEL, text))
    }
}
