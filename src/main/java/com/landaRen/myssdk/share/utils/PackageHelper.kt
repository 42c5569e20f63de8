/*
 * Returns the version code of the release package if it is installed, else of the debug package,
 * else 0.
 */
package com.landaren.myssdk.share.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.landaren.myssdk.share.MysShareAction

object PackageHelper {

    /**
     * 已安装米游社（正式包优先，其次测试包）的版本号；都未安装时为 0
     */
    fun getMiHoYoAppVersion(context: Context): Int {
        for (pkg in listOf(MysShareAction.MYS_RELEASE_PACKAGE_NAME, MysShareAction.MYS_DEBUG_PACKAGE_NAME)) {
            try {
                val info = context.packageManager.getPackageInfo(pkg, 0)
                // API 28 and up reads the long code, narrowed to Int; older releases only have the
                // deprecated versionCode.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    info.longVersionCode.toInt()
                } else {
                    @Suppress("DEPRECATION")
                    info.versionCode
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // A missing package is only logged, and then the next name is tried.
                LogUtils.d("PackageHelper", "$pkg not installed")
            }
        }
        return 0
    }
}
