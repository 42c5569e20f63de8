package com.landaren.caldelio.oom_plugin.check

import android.content.Context
import android.util.Log
import com.landaren.caldelio.log.log
import com.landaren.caldelio.oom_plugin.util.OOMUtil
import com.landaren.caldelio.utils.Device

internal class OOMReinstallChecker(private val SUFFIX: String, private val OOMDir: String) {
    /**
     * Deletes the last lifecycle's record if the app was updated after [lastInstallTimestamp]
     * and returns the current last update time.
     */
    fun checkReinstallOOMRecord(context: Context, lastLifecycleId: String, lastInstallTimestamp: Long): Long {
        return try {
            val packageInfo =
                context.packageManager.getPackageInfo(Device.App.packageName, 0)
            // The current update time is returned whether or not a deletion happened, so the
            // caller can store it for the next check.
            packageInfo.lastUpdateTime.also {
                if (it > lastInstallTimestamp) {
                    log.v("OOMPlugin", "new install:${packageInfo.lastUpdateTime}")
                    // delete file
                    OOMUtil.deleteFile("$OOMDir$lastLifecycleId$SUFFIX")
                }
            }
        } catch (e: Throwable) {
            Log.e("BaseUtils", "Throwable:$e")
            // MAX_VALUE on failure makes any later lastUpdateTime compare as not newer, so no
            // deletion is triggered until a real timestamp is stored.
            Long.MAX_VALUE
        }
    }
}
