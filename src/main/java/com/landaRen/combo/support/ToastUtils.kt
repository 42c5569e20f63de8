package com.landaren.combo.support

import android.app.Activity
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.TextView
import android.widget.Toast
import com.landaren.combo.font.ComboFontManager
import com.torvinor.openapi.ComboApplication

/**
 * Short toasts of the SDK, shown on the main thread in the SDK's font for the current language.
 */
object ToastUtils {

    /**
     * The same text given to [showWithTimeLimit] again within this time is not shown again.
     */
    private const val TIME_LIMIT_MS = 2000L

    private val mainHandler = Handler(Looper.getMainLooper())

    private var typeface: Typeface? = null

    private var lastLimitedText: String? = null

    private var lastLimitedTime = 0L

    /**
     * Empty text, or no application context yet, shows nothing.
     */
    @JvmStatic
    fun show(text: String?) {
        if (text.isNullOrEmpty()) {
            return
        }
        val context = ComboApplication.getContext() ?: return
        mainHandler.post {
            val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
            typeface?.let { tf ->
                @Suppress("DEPRECATION")
                toast.view?.findViewById<TextView>(android.R.id.message)?.typeface = tf
            }
            toast.show()
        }
    }

    @JvmStatic
    fun showWithTimeLimit(text: String?) {
        val now = SystemClock.elapsedRealtime()
        if (text == lastLimitedText && now - lastLimitedTime < TIME_LIMIT_MS) {
            return
        }
        lastLimitedText = text
        lastLimitedTime = now
        show(text)
    }

    /**
     * Takes the font of the current language for later toasts.
     */
    @JvmStatic
    fun updateFont(activity: Activity?) {
        activity ?: return
        typeface = ComboFontManager.createTypeface(activity)
    }
}
