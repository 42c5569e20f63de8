package com.landaren.caldelio.crash_plugin

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.landaren.caldelio.core.Caldelio
import com.landaren.caldelio.core.common.executor
import com.landaren.caldelio.core.common.Params
import com.landaren.caldelio.core.meta.CallerCustomData
import com.landaren.caldelio.core.plugin.BasePlugin
import com.landaren.caldelio.crash_plugin.logger.LoggerImpl
import com.landaren.caldelio.crash_plugin.task.AnrUploadTask
import com.landaren.caldelio.crash_plugin.task.CrashUploadTask
import com.landaren.caldelio.crash_plugin.task.LocalDumpCheckTask
import com.landaren.caldelio.crash_plugin.track.CrashTrackManager
import com.landaren.caldelio.log.log
import com.landaren.caldelio.utils.Device
import org.json.JSONObject
import xcrash.TombstoneManager
import xcrash.XCrash

/**
 * @description 崩溃插件
 * 用于检测Android Java/Native崩溃与ANR事件，采集足够的崩溃信息用于分析，并上报；
 */
class CrashPlugin(private val config: CrashConfig) : BasePlugin<CrashACCConfig>() {

    companion object {
        private const val TAG = "CrashPlugin"
    }

    private var enableReport = false

    private var mCustomData: CallerCustomData = CallerCustomData()

    /**
     * Bound to the main looper, so posted work always runs on the UI thread.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    override val NAME: String get() {
        return "CrashPlugin"
    }

    override val VERSION: String get() {
        return "2.4.9"
    }

    override val ID: Int get() {
        return 1006
    }

    override fun init() {
        // Without a server config the plugin stays fully inactive. No handlers are installed and
        // no dumps are checked.
        val accConfig = accConfig ?: return
        //不启动则直接返回
        if (accConfig.state == 0) {
            log.e(TAG, "close this crash plugin")
            return
        }

        log.i(TAG, "init CrashPlugin start")
        if (context == null) {
            log.e(TAG, "init failed, context == null")
            return
        }
        //是否进行数据采集上报
        enableReport = accConfig.enableReport
        initXCrash(context!!, config, accConfig)
        // Leftover dumps are only rescanned when reporting is on, after the handlers are
        // installed, and delayed by uploadDelay.
        if (enableReport) {
            //上报上一次未完成的崩溃日志
            LocalDumpCheckTask.startLocalDumpCheckTask(this, accConfig.uploadDelay)
        }
        //添加一些自定义的字段
        initKeyData()
        log.i(TAG, "init CrashPlugin finish")
    }

    /**
     * 立即上传本地没有上传完成的崩溃日志
     */
    fun immediatelyUploadLocalDump() {
        // This ignores enableReport and uses a fixed delay of 1 in place of the configured
        // uploadDelay.
        LocalDumpCheckTask.startLocalDumpCheckTask(this, 1)
    }

    /**
     * 将需要的字段存入 CrashKeyData，处理崩溃时写入 tombstone（xcrash 自身不保存 key value）
     */
    private fun initKeyData() {
        CrashKeyData.setKeyData("BuildId", Params.App.buildId)
        CrashKeyData.setKeyData("DeviceId", Device.getDeviceId())
        CrashKeyData.setKeyData("Rom", Device.getRomName())
        CrashKeyData.setKeyData("AppId", Params.App.appId)
        // The device name is attached only when the global setting allows it.
        if (Params.App.globalUseDeviceName()) {
            CrashKeyData.setKeyData("DeviceName", Device.getDeviceName())
        }
        CrashKeyData.setKeyData("SDKVersion", Caldelio.sdkVersion)
        CrashKeyData.setKeyData("CompileType", Params.App.compileType)
        CrashKeyData.setKeyData("Area", Caldelio.internalArea.value)
        CrashKeyData.setKeyData("SymbolId", Params.App.symbolId)
        CrashKeyData.setKeyData("LifecycleId", Params.App.lifecycleId)
    }

    /**
     * 为崩溃的上报设置自定义的键值对，设置到内存中，当崩溃抓取时，会将内容拼接到上报字段中。
     */
    fun setCustomData(key: String?, value: String?) {
        // Updates run one at a time on the main thread, so concurrent callers never touch
        // mCustomData at once. XCrash only receives the pair when setCustomKey accepts it, which
        // keeps the two stores in step.
        mainHandler.post {
            if (mCustomData.setCustomKey(key, value)) {
                CrashKeyData.setCustomData(key, value)
            }
        }
    }

    /**
     * 获取自定义的崩溃字段
     */
    fun getCustomData(): Map<String, String> {
        return mCustomData.getCustomKeys()
    }

    /**
     * 获取崩溃插件的本地配置
     */
    fun getCrashConfig(): CrashConfig {
        return config
    }

    /**
     * 获取崩溃插件服务端配置
     */
    fun getCrashACCConfig(): CrashACCConfig? {
        return accConfig
    }

    /**
     * 删除本地所有的崩溃日志
     */
    fun deleteUnsentReports() {
        TombstoneManager.clearAllTombstones()
    }

    private fun initXCrash(context: Context, config: CrashConfig, accConfig: CrashACCConfig) {
        val initParameters = XCrash.InitParameters()
        if (accConfig.enableJavaCrashHandler) {
            initParameters.enableJavaCrashHandler()
        } else {
            initParameters.disableJavaCrashHandler()
        }
        if (accConfig.enableNativeCrashHandler) {
            initParameters.enableNativeCrashHandler()
        } else {
            initParameters.disableNativeCrashHandler()
        }
        if (accConfig.enableAnrHandler) {
            initParameters.enableAnrCrashHandler()
        } else {
            initParameters.disableAnrCrashHandler()
        }
        initParameters.setAppVersion(Params.App.appVersionName)
        initParameters.setLogDir(accConfig.crashDir)
        initParameters.setLogger(LoggerImpl(log))
        // The synchronous callback runs first, inside the crash callback itself, with null path or
        // emergency turned into empty strings. crashHappen then gets the raw, possibly null,
        // values.
        initParameters.setJavaCallback { logPath, emergency ->
            config.crashCallBack?.onSyncCrash(CrashType.JAVA, logPath ?: "", emergency ?: "")
            crashHappen(CrashType.JAVA, logPath, emergency, config.crashCallBack)
        }
        initParameters.setNativeCallback { logPath, emergency ->
            config.crashCallBack?.onSyncCrash(CrashType.NATIVE, logPath ?: "", emergency ?: "")
            crashHappen(CrashType.NATIVE, logPath, emergency, config.crashCallBack)
        }
        initParameters.setAnrCallback { logPath, emergency ->
            config.crashCallBack?.onSyncCrash(CrashType.ANR, logPath ?: "", emergency ?: "")
            crashHappen(CrashType.ANR, logPath, emergency, config.crashCallBack)
        }
        //关闭监控崩溃时的网络情况
        initParameters.setNativeDumpNetwork(false)
        initParameters.setJavaDumpNetworkInfo(false)
        initParameters.setAnrCheckProcessState(true)
        val result = XCrash.init(context, initParameters)
        // Only -1, -2 and -3 produce a tracking event. Any other result, including success, is
        // silent.
        when (result) {
            -2 -> {
                CrashTrackManager.getInstance().report("err_init_load_so_failed")
            }
            -3 -> {
                CrashTrackManager.getInstance().report("err_init_native_init_failed")
            }
            -1 -> {
                CrashTrackManager.getInstance().report("err_init_ctx_null")
            }
            else -> {}
        }
    }

    private fun crashHappen(
        type: Enum<CrashType>,
        logPath: String?,
        emergency: String?,
        callback: com.landaren.caldelio.crash_plugin.CrashCallback?
    ) {
        log.i(TAG, "crashHappen: type: ${type.name}, path: $logPath, emergency: $emergency")
        // The upload decision lives in the completion lambda, so it runs only after CrashHandler
        // has finished with the log at logPath.
        CrashHandler().crashHappen(
            context,
            logPath,
            type as CrashType,
            JSONObject(getCustomData()).toString().replace("\\/", "/")
        ) {
            // With reporting off, the crash is still handled locally, but nothing is queued for
            // upload.
            if (!enableReport) {
                log.i(TAG, "enableReport is false, skip crash upload")
            } else {
                // ANR goes to its own upload task. Java and native crashes share CrashUploadTask
                // with the flag set to false.
                if (type == CrashType.ANR) {
                    executor.submit(
                        AnrUploadTask(
                            this,
                            logPath,
                            emergency,
                            type,
                            callback
                        )
                    )
                } else {
                    executor.submit(
                        CrashUploadTask(
                            this,
                            logPath,
                            emergency,
                            type,
                            false,
                            callback
                        )
                    )
                }
            }
        }
    }

    override fun start() {

    }

    override fun stop() {

    }

    override fun destroy() {

    }

    override fun setKeyData(key: String?, value: String?) {
        CrashKeyData.setKeyData(key, value)
    }

    /**
     * 服务端配置适配接口。
     * 正常情况下，返回CrashACCConfig
     */
    override fun parseInitACCConfigData(data: Any): CrashACCConfig? {
        try {
            // The incoming data is never read. The server config is rebuilt entirely from the
            // local CrashConfig, with state forced to 1 so that init does not bail out.
            accConfig = CrashACCConfig()
            accConfig?.apply {
                state = 1
                enableJavaCrashHandler = config.enableJavaCrashHandler
                enableAnrHandler = config.enableAnrHandler
                enableNativeCrashHandler = config.enableNativeCrashHandler
                enableReport = config.enableReport
                enableUnityDoubleUploadLogic = config.enableUnityDoubleUploadLogic
                uploadDelay = config.uploadDelay
                crashDir = config.crashDir
            }
        } catch (e: Throwable) {
        }
        return accConfig
    }

    override fun getStartUpTraceInfo(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        accConfig?.apply {
            //Java或Native崩溃任一开启即上报崩溃插件，ANR开启时再上报ANR插件
            if (this.enableJavaCrashHandler || this.enableNativeCrashHandler) {
                map["1006"] = mapOf(
                    "PluginName" to "CrashPlugin",
                    "PluginId" to "1006",
                    "PluginVersion" to VERSION
                )
                if (this.enableAnrHandler) {
                    map["1002"] = mapOf(
                        "PluginName" to "AnrPlugin",
                        "PluginId" to "1002",
                        "PluginVersion" to VERSION
                    )
                }
            }
        }
        return map
    }
}
