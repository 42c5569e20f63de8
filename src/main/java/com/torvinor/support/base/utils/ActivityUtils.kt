package com.torvinor.support.base.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.landaRen.support.utils.LogUtils

object ActivityUtils {
    /**
     * Returns null when context is null, the package has no launcher intent, or the class cannot
     * be loaded; failures are logged, never thrown.
     */
    fun getLauncherActivity(context: Context?): Class<*>? {
        context ?: return null
        return try {
            val packageManager: PackageManager = context.packageManager
            val intent: Intent? = packageManager.getLaunchIntentForPackage(context.packageName)
            intent?.component?.className?.let {
                return Class.forName(it)
            } ?: null
        } catch (e: Exception) {
            LogUtils.w("getLauncherActivity error ,e:" + e.message)
            null
        }
    }
}
