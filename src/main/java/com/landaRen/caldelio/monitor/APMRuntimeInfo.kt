package com.landaren.caldelio.monitor

import android.content.pm.ApplicationInfo
import com.landaren.caldelio.core.Caldelio
import com.landaren.caldelio.core.common.Params
import com.landaren.caldelio.utils.Device

/**
 * How the APM runs here: a debug compile type sends to the dev collector, and a debuggable app
 * has the APM log in logcat.
 */
object APMRuntimeInfo {

    fun isServiceEnvDebug(): Boolean =
        Params.App.compileType == Caldelio.CompileType.DEBUG.value

    fun isLogcatOpen(): Boolean {
        val flags = Device.application?.applicationInfo?.flags ?: return false
        return flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
