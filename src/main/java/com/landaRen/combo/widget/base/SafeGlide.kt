package com.landaren.combo.widget.base

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Every entry point returns without calling Glide when the target is null, and swallows any
 * Throwable, so no Glide failure ever reaches the caller.
 */
object SafeGlide {

    /**
     * The callback receives the already null-checked view, so it needs no second check.
     */
    fun withImage(imageView: ImageView?, callback: (RequestManager, ImageView) -> Unit) {
        if (imageView == null) return
        safeCall({
            callback(it, imageView)
        }, { Glide.with(imageView) })
    }

    fun with(view: View?, callback: (RequestManager) -> Unit) {
        if (view == null) return
        safeCall(callback) { Glide.with(view) }
    }

    fun with(fragment: Fragment?, callback: (RequestManager) -> Unit) {
        if (fragment == null) return
        safeCall(callback) { Glide.with(fragment) }
    }

    fun with(activity: FragmentActivity?, callback: (RequestManager) -> Unit) {
        if (activity == null) return
        safeCall(callback) { Glide.with(activity) }
    }

    fun with(context: Context?, callback: (RequestManager) -> Unit) {
        if (context == null) return
        safeCall(callback) { Glide.with(context) }
    }

    fun with(view: View?): RequestManager? {
        if (view == null) return null
        return safeCall { Glide.with(view) }
    }

    fun with(fragment: Fragment?): RequestManager? {
        if (fragment == null) return null
        return safeCall { Glide.with(fragment) }
    }

    fun with(activity: FragmentActivity?): RequestManager? {
        if (activity == null) return null
        return safeCall { Glide.with(activity) }
    }

    fun with(context: Context?): RequestManager? {
        if (context == null) return null
        return safeCall { Glide.with(context) }
    }

    /**
     * Guards both building the manager and running the callback. If the builder throws, the
     * callback is skipped. Errors are only printed.
     */
    private fun safeCall(callback: (RequestManager) -> Unit, builder: () -> RequestManager) {
        try {
            callback(builder())
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Yields null when Glide.with throws, for example for a destroyed activity, so callers must
     * null-check the result.
     */
    private fun safeCall(builder: () -> RequestManager): RequestManager? {
        return try {
            builder()
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }
}
