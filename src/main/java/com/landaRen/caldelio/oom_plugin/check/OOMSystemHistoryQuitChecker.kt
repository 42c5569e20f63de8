package com.landaren.caldelio.oom_plugin.check

import android.app.ApplicationExitInfo
import android.os.Build
import android.system.OsConstants
import android.util.Log
import com.landaren.caldelio.oom_plugin.track.OOMTrackManager
import com.landaren.caldelio.oom_plugin.util.OOMUtil
import com.landaren.caldelio.utils.BaseUtils
import com.landaren.caldelio.utils.Device

internal class OOMSystemHistoryQuitChecker(private val SUFFIX: String, private val OOMDir: String) {
    fun checkSystemHistoryQuit(lastLifecycleId: String): Unit? {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val am = BaseUtils.getActivityManager()
                    ?: return null
                val packageName = Device.App.packageName
                // check the last process exit reason
                val historicalProcessInfoList =
                    am.getHistoricalProcessExitReasons(
                        packageName,
                        0,
                        1
                    )
                historicalProcessInfoList?.takeIf { it.isNotEmpty() }?.let {
                    Log.v(
                        "OOMPlugin",
                        "exit reason:${it[0].reason} status:${it[0].status} description:${it[0].description} importance:${it[0].importance}"
                    )
                    // Exits the app caused itself or that the system cannot classify are not
                    // reported.
                    if (it[0].reason != ApplicationExitInfo.REASON_EXIT_SELF &&
                        it[0].reason != ApplicationExitInfo.REASON_UNKNOWN
                    ) {
                        // report exit reasons other than unknown and exit-self
                        OOMTrackManager.report(
                            "oom_abnormal_process_exit",
                            null,
                            "exit reason:${it[0].reason} status:${it[0].status} description:${it[0].description} importance:${it[0].importance}"
                        )
                    }

                    // a low memory exit keeps the record
                    var deleteFile = it[0].reason != ApplicationExitInfo.REASON_LOW_MEMORY
                    // an isolated process exit while in the foreground keeps the record
                    if (it[0].reason == ApplicationExitInfo.REASON_OTHER) {
                        it[0].description?.let { description ->
                            if (description.contains("isolated")) {
                                // Importance 100 is the foreground importance value, so only
                                // foreground exits keep the record.
                                if (it[0].importance == 100) {
                                    deleteFile = false
                                }
                            }
                        }
                    }
                    // on OPPO, VIVO and HONOR devices a SIGKILL while in the foreground keeps the record
                    if (deleteFile && !((OOMUtil.isOPPOSeries() || OOMUtil.isVIVOSeries() || OOMUtil.isHONORSeries()) && it[0].reason == ApplicationExitInfo.REASON_SIGNALED && it[0].status == OsConstants.SIGKILL && it[0].importance == 100)
                    ) {
                        // The record is kept when the last exit may have been an OOM; any other
                        // exit is treated as not an OOM and its record is removed.
                        Log.v("OOMPlugin", "deleteFile:$OOMDir$lastLifecycleId$SUFFIX")
                        // delete file
                        OOMUtil.deleteFile("$OOMDir$lastLifecycleId$SUFFIX")
                    }
                }
            }
            // Unit marks a completed check even below Android R, where nothing is examined.
            return Unit
        } catch (e: Throwable) {
            Log.e("BaseUtils", "Throwable:$e")
            return null
        }
    }
}
