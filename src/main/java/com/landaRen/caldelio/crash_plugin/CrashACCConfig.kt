package com.landaren.caldelio.crash_plugin

import com.landaren.caldelio.core.info.ACCBaseConfig

/**
 * The crash plugin's effective switches; CrashPlugin fills it from its local CrashConfig.
 */
class CrashACCConfig : ACCBaseConfig() {
    var enableReport: Boolean = true
    var crashDir: String = ""
    var uploadDelay: Long = 5 * 1000
    var enableJavaCrashHandler: Boolean = true
    var enableNativeCrashHandler: Boolean = true
    var enableAnrHandler: Boolean = true
    var enableUnityDoubleUploadLogic: Boolean = true
}
