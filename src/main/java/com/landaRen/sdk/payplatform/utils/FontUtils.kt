package com.landaren.sdk.payplatform.utils

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.landaren.sdk.payplatform.cashier.CashierConfig
import java.io.File
import java.io.IOException

internal object FontUtils {

    /**
     * Walks the view tree depth-first, so one call on a root restyles every TextView below it; any
     * exception is logged and stops only the subtree being handled.
     */
    fun applyFont(root: View, initializedTypeface: Typeface) {
        try {
            when {
                root is ViewGroup -> {
                    for (i in 0 until root.childCount) {
                        val child = root.getChildAt(i)
                        applyFont(child, initializedTypeface)
                    }
                }
                // Button extends TextView, so this branch must stay above the TextView one or
                // italic buttons would get the plain typeface.
                root is Button && CashierConfig.buttonTextItalic -> {
                    root.typeface = Typeface.create(initializedTypeface, Typeface.ITALIC)
                }
                root is TextView -> {
                    root.typeface = initializedTypeface
                }
            }
        } catch (e: Exception) {
            LasionLog.w("applyFont exception", e)
        }
    }

    fun changeButtonStyle(root: View) {
        try {
            when (root) {
                is ViewGroup -> {
                    for (i in 0 until root.childCount) {
                        val child = root.getChildAt(i)
                        changeButtonStyle(child)
                    }
                }
                is Button -> {
                    // Uses the default italic face, not the configured font, so calling this after
                    // applyFont replaces the custom font on buttons.
                    root.typeface = Typeface.defaultFromStyle(Typeface.ITALIC)
                }
            }
        } catch (e: Exception) {
            LasionLog.w("changeButtonStyle exception", e)
        }
    }

    /**
     * 获取需要设置的字体
     */
    fun createTypeface(context: Context): Typeface? {
        // A path starting with "/" is read as an absolute file path; anything else is looked up in
        // the APK assets. Returns null if neither exists.
        var fileName: String = CashierConfig.fontPath
        var typeface: Typeface? = null
        if (fileName.startsWith("/")) {
            if (File(fileName).exists()) {
                typeface = Typeface.createFromFile(fileName)
            }
        } else {
            if (isAssetsExits(context, fileName)) {
                typeface = Typeface.createFromAsset(context.assets, fileName)
            }
        }
        return typeface
    }

    private fun isAssetsExits(context: Context, fileName: String): Boolean {
        try {
            // Opening and closing the stream is the only way to check an asset exists; the
            // IOException means missing.
            val inputStream = context.assets.open(fileName)
            inputStream.close()
        } catch (e: IOException) {
            LasionLog.w("isAssetsExits exception", e)
            return false
        }
        return true
    }


}
