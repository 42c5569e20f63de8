package com.torvinor.framework.view

import android.app.Activity
import android.view.ViewGroup
import android.view.Window

/**
 * Shows the full-screen spinner (FullScreenProgress) over an activity or a dialog window while the
 * SDK waits for the server, and takes it away again. A window holds at most one spinner.
 */
object ProgressViewUtils {

    private val windowsWithProgress = mutableListOf<Window>()

    @JvmStatic
    fun show(activity: Activity?) {
        if (activity == null || activity.isFinishing) return
        show(activity.window)
    }

    @JvmStatic
    fun hide(activity: Activity?) {
        hide(activity?.window)
    }

    @JvmStatic
    fun show(window: Window?) {
        val decor = window?.decorView as? ViewGroup ?: return
        if (findProgress(decor) != null) return
        decor.addView(FullScreenProgress(decor.context))
        synchronized(windowsWithProgress) { windowsWithProgress.add(window) }
    }

    @JvmStatic
    fun hide(window: Window?) {
        val decor = window?.decorView as? ViewGroup ?: return
        findProgress(decor)?.let { decor.removeView(it) }
        synchronized(windowsWithProgress) { windowsWithProgress.remove(window) }
    }

    /** Takes the spinner off every window that still shows one. */
    @JvmStatic
    fun clearWinProgressBar() {
        val windows = synchronized(windowsWithProgress) { windowsWithProgress.toList() }
        windows.forEach { hide(it) }
    }

    private fun findProgress(decor: ViewGroup): FullScreenProgress? {
        for (i in 0 until decor.childCount) {
            val child = decor.getChildAt(i)
            if (child is FullScreenProgress) return child
        }
        return null
    }
}
