package com.landaren.sora.share.douyin

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.landaren.sora.share.core.Platform

/**
 * Douyin counts as installed when either the full app or the lite app package is present; each
 * check logs and returns false on NameNotFoundException.
 */
abstract class AbstractDouyinPlatform : Platform {

    companion object {
        private const val AWEME_PKG_NAME = "com.ss.android.ugc.aweme"
        private const val AWEME_LITE_PKG_NAME = "com.ss.android.ugc.aweme.lite"
    }

    /**
     * True if at least one of the two packages resolves; the lite check runs only when the full
     * app is missing.
     */
    protected fun isAppInstalled(context: Context): Boolean {
        return isAwemeInstalled(context) || isAwemeLiteInstalled(context)
    }

    private fun isAwemeInstalled(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo(AWEME_PKG_NAME, PackageManager.GET_META_DATA)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d("DouyinPlatform", "抖音未安装")
            false
        }

    }

    private fun isAwemeLiteInstalled(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo(AWEME_LITE_PKG_NAME,
                PackageManager.GET_META_DATA)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d("DouyinPlatform", "抖音极速版未安装")
            false
        }

    }
}
