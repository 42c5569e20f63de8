package com.landaren.combo.utils

import android.content.Context

import com.landaren.hotfix.runtime.patch.RuntimeDirector

object PackageAreaEnvUtils {
    @JvmField
    var m__m: RuntimeDirector? = null

    const val PACKAGE_AREA_CN = "cn"
    const val PACKAGE_AREA_OS = "os"

    const val DEFAULT_CN_ENV = 0
    const val DEFAULT_OS_ENV = 2

    fun getPackageArea(context: Context): String? {
        val director = m__m
        if (director != null && director.isRedirect(0)) {
            return director.invocationDispatch(0, this, context) as String?
        }
        // A missing combo_sdk_area resource gives id 0, getString throws, and the method returns
        // null.
        return try {
            val rId = context.resources.getIdentifier(
                "combo_sdk_area",
                "string",
                context.packageName.toString()
            )
            context.resources.getString(rId)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Any package area other than cn, including a missing one, maps to DEFAULT_OS_ENV.
     */
    fun getDefaultConfigEnv(context: Context): Int {
        val director = m__m
        if (director != null && director.isRedirect(1)) {
            return director.invocationDispatch(1, this, context) as Int
        }
        // A null or unknown area falls through to else, same as "os".
        return when (getPackageArea(context)) {
            PACKAGE_AREA_CN -> {
                DEFAULT_CN_ENV
            }

            PACKAGE_AREA_OS -> {
                DEFAULT_OS_ENV
            }

            else -> {
                DEFAULT_OS_ENV
            }
        }
    }
}
