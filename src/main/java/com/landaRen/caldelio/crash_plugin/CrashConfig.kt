package com.landaren.caldelio.crash_plugin

/**
 * Immutable snapshot of the Builder's values taken at build time.
 */
class CrashConfig private constructor(builder: Builder) {
    val enableReport = builder.enableReport

    val crashDir = builder.crashDir

    /**
     * Milliseconds; default 5 * 1000 = 5000, i.e. five seconds.
     */
    val uploadDelay = builder.uploadDelay

    val enableJavaCrashHandler = builder.enableJavaCrashHandler

    val enableNativeCrashHandler = builder.enableNativeCrashHandler

    val enableAnrHandler = builder.enableAnrHandler

    val enableUnityDoubleUploadLogic = builder.enableUnityDoubleUploadLogic

    val crashCallBack = builder.crashCallBack

    class Builder {
        // 是否上报
        var enableReport: Boolean = true

        // crash local路径
        var crashDir: String = ""

        // 读取crash文件，发送Crash信息的时间
        var uploadDelay: Long = 5 * 1000

        // 是否开启Java异常处理
        var enableJavaCrashHandler: Boolean = true

        // 是否开启Native异常处理
        var enableNativeCrashHandler: Boolean = true

        // 是否开启Anr处理
        var enableAnrHandler: Boolean = true

        // 是否开启Unity二次上传逻辑
        var enableUnityDoubleUploadLogic: Boolean = true

        /**
         * Optional; null means no caller is notified of crash results.
         */
        var crashCallBack: CrashCallback? = null

        fun build(): CrashConfig {
            return CrashConfig(this)
        }
    }
}
