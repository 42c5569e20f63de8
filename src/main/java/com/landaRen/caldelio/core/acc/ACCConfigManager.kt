package com.landaren.caldelio.core.acc

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.landaren.caldelio.core.Caldelio
import com.landaren.caldelio.core.callback.IACCConfigCallback
import com.landaren.caldelio.core.common.Params
import com.landaren.caldelio.core.event.AppInfo
import com.landaren.caldelio.core.event.DeviceInfo
import com.landaren.caldelio.core.info.ACCConfigData
import com.landaren.caldelio.core.info.ACCConfigResult
import com.landaren.caldelio.core.info.ACCConfigResultParser
import com.landaren.caldelio.core.startup.CorrectSystemTime
import com.landaren.caldelio.crypto.CryptoUtils
import com.landaren.caldelio.monitor.APMRuntimeInfo
import com.landaren.caldelio.upload.base.BaseUploader
import com.landaren.caldelio.upload.base.internal.RequestMessage
import com.landaren.caldelio.upload.base.internal.ResponseParser
import com.landaren.caldelio.upload.base.network.BaseRequest
import com.landaren.caldelio.upload.base.network.HttpMethod
import com.landaren.caldelio.utils.DataUtils
import com.landaren.caldelio.utils.Device
import com.landaren.caldelio.utils.getLocalTimestamp
import java.net.URI
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

class ACCConfigManager private constructor() : Handler.Callback {
    companion object {
        private const val TAG = "ACCConfigManager"
        private const val MSG_INIT = 1
        private const val MSG_TIMER = 2
        private const val SP_ACC_CONFIG_KEY = "sp_acc_config_key"

        private const val DEFAULT_RPC_PROJECT = "apm"
        private const val X_RPC_APP_VERSION = "x-rpc-app_version"
        private const val X_RPC_CLIENT_TYPE = "x-rpc-client_type"
        private const val X_RPC_PROJECT = "x-rpc-project"
        private const val DS = "DS"
        private const val PLUGIN_LIST = "plugin_list"
        private const val APP_INFO = "app_info"

        @Volatile
        private var queryTime = MIN_QUERY_TIME

        private const val SP_ACC_CONFIG_INFO = "sp_acc_config_info"

        /**
         * 返回实例并同时携带application
         */
        @JvmStatic
        fun getInstance(app: Application): ACCConfigManager {
            // sp and application are set only on the first call; any Application passed later is
            // ignored.
            if (sp == null) {
                application = app
                sp =
                    app.getSharedPreferences(
                        SP_ACC_CONFIG_INFO, Context.MODE_PRIVATE
                    )
            }
            return ACCConfigManagerHolder.holder
        }

        private var sp: SharedPreferences? = null
        private var application: Application? = null

        const val MAX_TIME_OUT = 5000
        const val MIN_QUERY_TIME = 600

        private val DEV_ACC_CN_GET_CONFIG = URI.create("https://dev-cn.config.example/acc/apm/get")
        private val ACC_CN_GET_CONFIG = URI.create("https://cn.config.example/acc/apm/get")
        private val DEV_ACC_OS_GET_CONFIG = URI.create("https://dev-global.config.example/acc/apm/get")
        private val ACC_OS_GET_CONFIG = URI.create("https://global.config.example/acc/apm/get")

        // ACC带上的插件信息
        private val configPlugins = arrayOf("CrashPlugin", "LogPlugin")
    }

    private object ACCConfigManagerHolder {
        val holder = ACCConfigManager()
    }

    private val accConfigHandlerThread: HandlerThread = HandlerThread("ACCConfigManager")
    private lateinit var accConfigHandler: Handler
    private val accTimeoutHandlerThread: HandlerThread = HandlerThread("ACCConfigTimeout")
    private lateinit var accTimeoutHandler: Handler

    /**
     * The looper thread starts once for the singleton and is never quit, and all message handling
     * runs on it.
     */
    init {
        accConfigHandlerThread.start()
        accConfigHandler = Handler(accConfigHandlerThread.looper, this)
        accTimeoutHandlerThread.start()
        accTimeoutHandler = Handler(accTimeoutHandlerThread.looper)
    }

    @Volatile
    private var isInited = false

    /**
     * Synchronized together with isInited, this makes only the first call queue MSG_INIT; later
     * callbacks and timeouts are dropped.
     */
    @Synchronized
    fun initAccWithAPM(callback: IACCConfigCallback, timeout: Int) {
        if (isInited) return
        accConfigHandler.sendMessage(Message.obtain().apply {
            what = MSG_INIT
            obj = callback
            arg1 = timeout
        })
        isInited = true
    }


    override fun handleMessage(msg: Message): Boolean {
        try {
            when (msg.what) {
                MSG_INIT -> {
                    val callback: IACCConfigCallback? = msg.obj as? IACCConfigCallback
                    // Timeout falls back to MAX_TIME_OUT unless the callback is present and arg1
                    // is 1..MAX_TIME_OUT-1; e.g. arg1 = 0 or 5000 both become 5000 ms.
                    val timeout =
                        if (msg.obj is IACCConfigCallback && msg.arg1 in 1 until MAX_TIME_OUT) msg.arg1 else MAX_TIME_OUT
                    // Guards against a double onInvokeInitConfig. The timeout runs on its own
                    // thread, so the flag is atomic.
                    val isInit = AtomicBoolean(false)

                    getConfigFromStorage()?.let {// 本地缓存有ACC配置
                        if (isInit.compareAndSet(false, true)) {
                            callback?.onInvokeInitConfig(it)
                        }
                    }

                    // The fallback is queued on a separate looper, so it fires after the timeout
                    // even while the network call below is still blocking this thread.
                    accTimeoutHandler.postDelayed({// 请求ACC配置加入超时
                        if (isInit.compareAndSet(false, true)) {
                            callback?.onInvokeInitConfig(ACCConfigData().apply { remote_enable = false })
                        }
                    }, timeout.toLong())

                    val accConfigData = getConfigFromNet()// 尝试网络获取
                    // A successful fetch can fire both callbacks back to back: init (only if
                    // neither cache nor timeout fired first), then refresh.
                    accConfigData.data?.let {
                        if (isInit.compareAndSet(false, true)) {
                            callback?.onInvokeInitConfig(it)
                        }
                        // The interval is stored in seconds, and the timer below clamps it to at
                        // least MIN_QUERY_TIME.
                        queryTime = it.query_interval
                        saveConfigToStorage(it)
                        callback?.onInvokeRefreshConfig(it)
                    }
                    // The next poll is always scheduled, even when the fetch failed or threw, so
                    // polling continues at the last known interval.
                    setGetConfigTimer(callback)
                }

                MSG_TIMER -> {
                    Log.v(TAG, "ACCConfig Timer Here")
                    val callback: IACCConfigCallback? = msg.obj as? IACCConfigCallback
                    val accConfigData = getConfigFromNet()
                    accConfigData.data?.let {
                        queryTime = it.query_interval
                        saveConfigToStorage(it)
                        callback?.onInvokeRefreshConfig(it)
                    }
                    setGetConfigTimer(callback)
                }
            }
        } catch (e: Throwable) {
            // Any failure in either branch is reported and swallowed, and the message still counts
            // as handled.
            AccTrackManager.report("init_acc_with_apm_error", e, null, null);
        }
        return true
    }

    private fun getConfigFromStorage(): ACCConfigData? {
        try {
            // Takes the first String value that parses, whatever its key. Only SP_ACC_CONFIG_KEY
            // is written here, so in practice that is the saved config.
            sp?.all?.let { all ->
                val gson = Gson()
                all.values.forEach {
                    if (it is String) {
                        val data: ACCConfigData? =
                            gson.fromJson(it, object : TypeToken<ACCConfigData>() {}.type)
                        if (data != null) {
                            // A value that is not valid JSON throws, which goes to the catch and
                            // ends the scan with null.
                            return data
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            AccTrackManager.report("get_config_from_storage_error", e, null, null);
        }
        return null
    }

    @Synchronized
    private fun saveConfigToStorage(accConfigData: ACCConfigData) {
        try {
            sp?.edit()?.putString(
                SP_ACC_CONFIG_KEY,
                Gson().toJson(accConfigData, object : TypeToken<ACCConfigData>() {}.type)
            )?.apply()
        } catch (e: Throwable) {
            AccTrackManager.report("save_config_to_storage_error", e, null, null);
        }
    }

    /***
     * 获取ACC配置请求的地址
     */
    private fun getConfigFromNetUrl(): URI {
        return if (Caldelio.internalArea.value == "cn") {
            if (APMRuntimeInfo.isServiceEnvDebug()) {
                DEV_ACC_CN_GET_CONFIG
            } else {
                ACC_CN_GET_CONFIG
            }
        } else {
            if (APMRuntimeInfo.isServiceEnvDebug()) {
                DEV_ACC_OS_GET_CONFIG
            } else {
                ACC_OS_GET_CONFIG
            }
        }
    }

    private fun getConfigFromNet(): ACCConfigResult {
        try {
            application?.let { application ->
                val requestMessage = RequestMessage().apply {
                    this.endpoint = getConfigFromNetUrl()
                    headers.apply {
                        put("Content-Type", "application/json")
                        put(X_RPC_APP_VERSION, "0.0.1")
                        put(X_RPC_CLIENT_TYPE, "2")
                        put(X_RPC_PROJECT, getRPCProject())
                    }
                    val body = mapOf<String, Any>(
                        APP_INFO to buildAccRequestParams(Device.App.reportId),
                        PLUGIN_LIST to configPlugins
                    )
                    val json = JSONObject(body).toString()
                    // The DS header signs the exact JSON string sent as the body, so the body must
                    // not change after this line.
                    headers[DS] = CryptoUtils.SaltSignNative(json, "")
                    this.stringBody = json
                    this.method = HttpMethod.POST
                }

                val result = BaseUploader.instance.syncPostInfo(
                    application,
                    BaseRequest<Any>().apply {
                        this.requestMessage = requestMessage
                    },
                    ACCConfigResultParser()
                )
                // A null result or a failed request yields an empty ACCConfigResult, whose data
                // the callers treat as "no config".
                if (result != null) {
                    return result
                }
            }
        } catch (e: Throwable) {
            AccTrackManager.report("get_config_from_net_error", e, null, null);
        }
        return ACCConfigResult()
    }

    private fun setGetConfigTimer(callback: IACCConfigCallback?) {
        accConfigHandler.sendMessageDelayed(Message.obtain().apply {
            what = MSG_TIMER
            obj = callback
        }, if (queryTime > MIN_QUERY_TIME) {
            DataUtils.secondToMillis(queryTime)
        } else {
            DataUtils.secondToMillis(MIN_QUERY_TIME)// 间隔不小于 MIN_QUERY_TIME 秒
        })
    }

    private fun buildAccRequestParams(msgId: String): Map<String, Any> {
        val accRequestParams = mutableMapOf<String, Any>()
        accRequestParams["ReportId"] = msgId
        accRequestParams["LocalTimestamp"] = getLocalTimestamp()
        accRequestParams["OccurTimestamp"] =
            CorrectSystemTime.getCorrectedSystemTime()
        accRequestParams["DeviceInfo"] = DeviceInfo().getDeviceInfo(false)
        accRequestParams["AppInfo"] = AppInfo().getAppInfo()
        val pluginsInfoMap = mutableMapOf<String, Any>()
        val plugins = Caldelio.getAPM()?.getAllPlugins()
        plugins?.forEach { plugin ->
            pluginsInfoMap[plugin.NAME] = mapOf(
                "PluginName" to plugin.NAME,
                "PluginId" to plugin.ID.toString(),
                "PluginVersion" to plugin.VERSION
            )
        }
        val iAPMInfoMap = mutableMapOf<String, Any>()
        iAPMInfoMap["SDKVersion"] = Caldelio.sdkVersion
        // PluginsInfo is left out entirely when no APM or plugins are available, rather than sent
        // empty.
        pluginsInfoMap.takeIf { it.isNotEmpty() }?.let {
            iAPMInfoMap["PluginsInfo"] = pluginsInfoMap
        }
        accRequestParams["APMInfo"] = iAPMInfoMap
        return accRequestParams
    }

    private fun getRPCProject(): String {
        return try {
            val appIds = Params.App.appId.split("_")
            // The project is the appId prefix before the first underscore, e.g. "abc_1" → "abc".
            // An empty prefix or any failure falls back to "apm".
            if (appIds.isEmpty() || TextUtils.isEmpty(appIds[0])) DEFAULT_RPC_PROJECT else appIds[0]
        } catch (e: Throwable) {
            DEFAULT_RPC_PROJECT
        }
    }
}
