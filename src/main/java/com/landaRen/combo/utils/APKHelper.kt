package com.landaren.combo.utils

import android.content.Context

import com.landaRen.support.utils.LogUtils
import com.landaren.combo.config.ConfigCenter
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

internal object APKHelper {
    @JvmField
    var m__m: RuntimeDirector? = null

    val MYS_PACKAGE_NAME = "com.landaren.hyperion"
        get() {
            val director = m__m
            if (director != null && director.isRedirect(0)) {
                return director.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String
            }
            return field
        }
    private val MYS_SUPPORT_VERSION = "2.44"

    /**
     * Empty until getMYSInstalledVersion succeeds; it is updated only as a side effect of that
     * lookup.
     */
    var cachedMYSVersion: String = ""
        get() {
            val director = m__m
            return if (director != null && director.isRedirect(1)) {
                director.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String
            } else {
                field
            }
        }
        private set

    fun isMYSSupported(context: Context): Boolean {
        val director = m__m
        if (director != null && director.isRedirect(2)) {
            return director.invocationDispatch(2, this, context) as Boolean
        }
        val version = getMYSInstalledVersion(context)
        if (version.isNullOrEmpty()) return false
        // Dot-separated parts are compared numerically, so "10.0" ranks above "2.44".
        if (compareVersions(version, getMYSSupportVersion()) < 0) return false
        return true
    }

    private fun compareVersions(a: String, b: String): Int {
        val x = a.split('.')
        val y = b.split('.')
        for (i in 0 until maxOf(x.size, y.size)) {
            val p = x.getOrNull(i)?.takeWhile { it.isDigit() }?.toLongOrNull() ?: 0L
            val q = y.getOrNull(i)?.takeWhile { it.isDigit() }?.toLongOrNull() ?: 0L
            if (p != q) return p.compareTo(q)
        }
        return 0
    }

    fun getMYSSupportVersion(): String {
        val director = m__m
        if (director != null && director.isRedirect(3)) {
            return director.invocationDispatch(3, this, *ArrayHelper.EMPTY) as String
        }

        // A remote config value overrides the built-in minimum; null or empty falls back to
        // MYS_SUPPORT_VERSION.
        val ver = ConfigCenter.prodConfig().config["mys_auth_support_version"]?.toString()

        return ver.takeUnless { it.isNullOrEmpty() } ?: MYS_SUPPORT_VERSION
    }

    private fun getMYSInstalledVersion(context: Context): String {
        val director = m__m
        if (director != null && director.isRedirect(4)) {
            return director.invocationDispatch(4, this, context) as String
        }
        try {
            // A null versionName becomes "" both in the cache and in the return value.
            return context.packageManager.getPackageInfo(MYS_PACKAGE_NAME, 0).versionName.also {
                cachedMYSVersion = it ?: ""
            } ?: ""
        } catch (e: Exception) {
            LogUtils.w("getMYSVersion", e)
        }
        return ""
    }
}
