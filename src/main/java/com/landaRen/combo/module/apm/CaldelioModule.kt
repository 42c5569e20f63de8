package com.landaren.combo.module.apm

import android.app.Application
import com.google.gson.reflect.TypeToken
import com.landaren.caldelio.battlelog_plugin.BattleLogPlugin
import com.landaren.caldelio.core.Caldelio
import com.landaren.caldelio.core.Caldelio.AREA
import com.landaren.caldelio.core.Caldelio.CompileType
import com.landaren.caldelio.core.Caldelio.ConfigParams
import com.landaren.caldelio.replay_plugin.ReplayPlugin
import com.landaren.combo.extern.api.IComboExternContext
import com.landaren.combo.module.apm.params.APMPluginConfig
import com.landaren.combo.module.apm.params.BlockReportParam
import com.landaren.combo.module.apm.params.GameLogReportParam
import com.landaren.combo.module.apm.tools.JSONHelper

/**
 * 通过Combo的Interface调用APM模块
 */
object CaldelioModule : IAPMModule {
    /**
     * All state lives in this singleton and is filled by init, initConfig and start in that order;
     * calls made before init see a null context and do nothing.
     */
    private var context: Application? = null
    private var appId: String? = null
    private var appSecret: String? = null
    private var appVersion: String? = null
    private var compileType: CompileType? = null
    private var area: AREA? = null
    private var symbolId: String? = null
    private var useDeviceName: Boolean = false
    private var accEnabled: Boolean = false

    private var comboExternContext: IComboExternContext? = null

    // 标记是否已经启动过了
    private var isStart = false

    /**
     * Reads from the Combo-provided selfConfig; yields "" when the extern context has not been
     * set.
     */
    private fun getAPMConfigValue(key: String): String {
        return comboExternContext?.selfConfig?.optString(key) ?: ""
    }

    /**
     * Looks up a string resource by name in the host package; an unknown name gives identifier 0,
     * getString throws, and the caught failure leaves "" as the result.
     */
    private fun getAPMComboConfigValue(key: String, ): String {
        if (context == null) {
            return ""
        }
        var value = ""
        try {
            val packageName = context!!.packageName.toString()
            val identifier = context!!.resources.getIdentifier(key, "string", packageName)
            value = context!!.resources.getString(identifier)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return value
    }

    override fun init(context: Application, comboExternContext: IComboExternContext) {
        this.context = context
        this.comboExternContext = comboExternContext
    }

    fun initConfig(
        version: String?,
        sId: String?,
        aid: String?,
        uid: String?,
        userDeviceId: String?,
        useDeviceName: Boolean
    ) {
        this.appVersion = version
        this.symbolId = sId

        // These come from string resources, not from params, so initConfig must follow init or all
        // four read "".
        this.appId = getAPMComboConfigValue("symbol_upload_plugin_appId")
        this.appSecret = getAPMComboConfigValue("symbol_upload_plugin_appSecret")
        // Any value other than "cn", including "", selects OS, and any env other than "debug"
        // selects RELEASE.
        this.area = if (getAPMComboConfigValue("symbol_upload_plugin_area") == "cn") AREA.CN else AREA.OS
        this.compileType = if (getAPMComboConfigValue("symbol_upload_plugin_env") == "debug") CompileType.DEBUG else CompileType.RELEASE

        // toString on a null context or channel produces the text "null" rather than skipping the
        // call.
        Caldelio.setChannel(comboExternContext?.comboChannelId.toString())
        this.useDeviceName = useDeviceName
        // Empty ids are not forwarded, so an earlier non-empty value set through setAid/setUid is
        // not cleared here.
        if (!aid.isNullOrEmpty()) {
            Caldelio.setAccountId(aid)
        }
        if (!uid.isNullOrEmpty()) {
            Caldelio.setUserId(uid)
        }
        if (!userDeviceId.isNullOrEmpty()) {
            Caldelio.setUserDeviceId(userDeviceId)
        }
    }


    /**
     * Runs at most once; a second call, or a call before init, returns without effect, and isStart
     * is set only after init succeeds.
     */
    fun start(params: String?) {
        if (isStart) return
        val availableContext = context ?: return
        var config: APMPluginConfig? = null
        try {
            // A parse failure leaves config null, which disables every optional plugin below while
            // still initialising the core.
            config = JSONHelper.fromJSON(params ?: "", APMPluginConfig::class.java)
            config?.let {
                it.logback_config?.let { logbackConfig ->
                    accEnabled = logbackConfig.enable_retrieve
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Fields left null by a skipped initConfig default to empty strings, RELEASE and CN; note
        // CN here differs from OS chosen by initConfig for an unknown area.
        val configParams = ConfigParams(
            appId ?: "",
            appSecret ?: "",
            appVersion ?: "",
            compileType ?: CompileType.RELEASE,
            area ?: AREA.CN,
            symbolId ?: "",
            accEnabled,
            useDeviceName
        )
        // Plugins must be added to the builder before Caldelio.init, and the plugin manager is
        // started only afterwards.
        val builder = Caldelio.Builder(configParams)

        if (config?.crash == true) {
            val crashPlugin = CaldelioPluginManager.buildCrashPlugin(config.anr)
            if (crashPlugin != null) {
                builder.addPlugin(crashPlugin)
            }
        }

        if (config?.gamelog == true) {
            val plugin = CaldelioPluginManager.buildGameLogPlugin()
            if (plugin != null) {
                builder.addPlugin(plugin)
            }
        }

        if (config?.block == true) {
            val plugin = CaldelioPluginManager.buildBlockPlugin(config.block_arm64_fp_enable, config.monitor_type)
            if (plugin != null) {
                builder.addPlugin(plugin)
            }
        }

        if (config?.oom == true) {
            val plugin = CaldelioPluginManager.buildOOMPlugin(config.oom_loop_interval)
            if (plugin != null) {
                builder.addPlugin(plugin)
            }
        }

        if (config?.logback == true) {
            config.logback_config?.let {
                val plugin = CaldelioPluginManager.buildLogbackPlugin(it)
                if (plugin != null) {
                    builder.addPlugin(plugin)
                }
            }
        }

        if (config?.replay == true) {
            builder.addPlugin(ReplayPlugin())
            builder.addPlugin(BattleLogPlugin())
        }

        Caldelio.init(availableContext, builder)

        CaldelioPluginManager.start()

        isStart = true
    }


    fun gamelogReport(params: String) {
        var gameLogReportParam: GameLogReportParam? = null
        try {
            gameLogReportParam = JSONHelper.fromJSON(params, GameLogReportParam::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (gameLogReportParam == null) {
            return
        }

        CaldelioPluginManager.gamelogReport(
            gameLogReportParam.logType ?: "",
            gameLogReportParam.stackTrace ?: "",
            gameLogReportParam.title ?: "",
            gameLogReportParam.priority == 0,
            JSONHelper.fromJSON<Map<String, String>>(
                gameLogReportParam.dataJson ?: "",
                object : TypeToken<Map<String, String>>() {
                }.type
            )
        )
    }

    fun blockReport(params: String) {
        var blockReportParam: BlockReportParam? = null
        try {
            blockReportParam = JSONHelper.fromJSON(params, BlockReportParam::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (blockReportParam == null) {
            return
        }

        CaldelioPluginManager.blockReport(
            blockReportParam.threadId,
            blockReportParam.dmpFlag,
            blockReportParam.threadTag,
            blockReportParam.duration,
            blockReportParam.timestamp,
            JSONHelper.fromJSON<Map<String, String>>(blockReportParam.dataJson ?: "",
                object : TypeToken<Map<String, String>>() {}.type
            )
        )

    }

    /**
     * Deliberately throws on the calling thread so crash capture can be exercised.
     */
    fun crashInJava(params: String) {
        throw RuntimeException(params)
    }

    fun makeANR(params: String) {
        // Blocks the calling thread for 10 000 ms so ANR detection can be exercised; params are
        // ignored.
        Thread.sleep(10 * 1000L)
    }

    fun setAid(params: String?) {
        if (params == null) return
        Caldelio.setAccountId(params)
    }

    fun setUid(params: String?) {
        if (params == null) return
        Caldelio.setUserId(params)
    }

    fun setUserDeviceId(params: String?) {
        if (params == null) return
        Caldelio.setUserDeviceId(params)
    }

    fun setServerId(params: String?) {
        if (params == null) return
        Caldelio.setRegion(params)
    }

    fun setCustomKey(
        key: String?,
        value: Any?
    ) {
        val valueStr = value?.toString() ?: ""
        CaldelioPluginManager.setCustomData(key, valueStr)
    }

    fun deleteUnsentReports() {
        CaldelioPluginManager.deleteUnsentReports()
    }

    fun setLrsag(params: String) {
        try {
            // A non-numeric string throws NumberFormatException, which is caught and only printed.
            Caldelio.setLrsag(Caldelio.FTC_LRSAG.fromValue(Integer.parseInt(params)))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun setFtcSwitch(params: String) {
        try {
            Caldelio.setFtcSwitch(Caldelio.FTC_SWITCH.fromValue(Integer.parseInt(params)))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun dealCallbackFunctionNotFound(callBackId: Int, functionName: String) {
        // Sends code -10 with the same message format as invokeReturn.
        comboExternContext?.newCallBack(callBackId, functionName)?.callback(-10, "no such method: $functionName found in combo.")
    }

    fun callbackMethod(callBackId: Int, functionName: String) {
        comboExternContext?.newCallBack(callBackId, functionName)?.callbackSuccess("apm", "")
    }

    override fun onGameInitStart() {
    }

    override fun onGameInitSuccess() {
    }

    override fun onGameReconnection() {
    }

    override fun onGameEnter(userId: String, region: String) {
        Caldelio.setRegion(region)
    }

    override fun onGameExit() {}
    override fun setLanguage(lang: String) {
    }

    override fun setEnvironment(env: Int) {
    }
}
