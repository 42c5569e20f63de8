package com.landaren.combo.module.apm

import com.landaren.caldelio.core.plugin.BasePlugin
import com.landaren.combo.module.apm.params.LogbackPluginConfig

/**
 * 各插件在使用时直接构建模型再添加入apmPlugin即可
 * 无引用实际插件代码，使下游项目可省略未使用的插件代码目录
 */
object CaldelioPluginManager {

    /**
     * Each plugin has at most one listener; a later register call replaces the earlier one, and
     * while none is registered every call through it does nothing.
     */
    private var crashPluginListener: ICrashPluginListener? = null

    private var gameLogPluginListener: IGameLogPluginListener? = null

    private var blockPluginListener: IBlockPluginListener? = null

    private var OOMPluginListener: IOOMPluginListener? = null

    private var logbackPluginListener: ILogbackPluginListener? = null

    fun registerLogbackPluginListener(listener: ILogbackPluginListener) {
        logbackPluginListener = listener
    }

    fun registerOOMPluginListener(listener: IOOMPluginListener) {
        OOMPluginListener = listener
    }


    fun registerBlockPluginListener(listener: IBlockPluginListener) {
        blockPluginListener = listener
    }

    fun registerCrashPluginListener(listener: ICrashPluginListener) {
        crashPluginListener = listener
    }

    fun registerGameLogPluginListener(listener: IGameLogPluginListener) {
        gameLogPluginListener = listener
    }


    /**
     * A null argument is sent as false, so the plugin always gets a Boolean for "enableANR".
     * Returns null when no crash listener is registered.
     */
    fun buildCrashPlugin(enableANR: Boolean? = false): BasePlugin<*>? =
        crashPluginListener?.buildPlugin(mapOf(Pair("enableANR", enableANR ?: false)))

    fun buildGameLogPlugin(): BasePlugin<*>? =
        gameLogPluginListener?.buildPlugin()

    /**
     * The "monitorType" key is left out entirely when it is null, not stored as null, because the
     * map holds only non-null values.
     */
    fun buildBlockPlugin(enableArm64Fp: Boolean = true, monitorType: String?): BasePlugin<*>? {
        val params = mutableMapOf<String, Any>(Pair("enableArm64Fp", enableArm64Fp))
        monitorType?.let {
            params["monitorType"] = it
        }
        return blockPluginListener?.buildPlugin(params)
    }

    /**
     * With a null loopInterval the plugin gets an empty map, so it must supply its own default.
     */
    fun buildOOMPlugin(loopInterval: Long?): BasePlugin<*>? {
        val params = mutableMapOf<String, Any>()
        loopInterval?.let {
            params["loopInterval"] = it
        }
        return OOMPluginListener?.buildPlugin(params)
    }

    fun buildLogbackPlugin(config: LogbackPluginConfig): BasePlugin<*>? {
        // Unlike the other builders, this map allows null values, so every key is always present
        // even when its config field is null.
        val params = mutableMapOf<String, Any?>()
        params["enableRetrieve"] = config.enable_retrieve
        params["publicToken"] = config.public_token
        params["logLevel"] = config.log_level
        params["singleFileMaxSize"] = config.single_file_max_size
        params["expiredDays"] = config.expired_days
        params["maxCacheSize"] = config.max_cache_size
        return logbackPluginListener?.buildPlugin(params)
    }
    /**
     * Starts only the listeners that have been registered; the build calls do not start anything.
     */
    fun start(){
        crashPluginListener?.start()
        gameLogPluginListener?.start()
        blockPluginListener?.start()
        OOMPluginListener?.start()
        logbackPluginListener?.start()
    }

    /**
     * Custom data and unsent reports go only to the crash listener.
     */
    fun setCustomData(key: String?, value: String?) {
        crashPluginListener?.setCustomData(key, value)
    }

    fun deleteUnsentReports() {
        crashPluginListener?.deleteUnsentReports()
    }

    fun gamelogReport(
        logType: String,
        stackTrace: String,
        title: String,
        isHighPriority: Boolean,
        customData: Map<String, String>?,
    ) {
        gameLogPluginListener?.report(
            logType,
            stackTrace,
            title,
            isHighPriority,
            customData
        )
    }

    /**
     * 卡顿问题上报
     *
     * @param tid 发生卡顿时线程ID
     * @param dumpThreadType 捕获卡顿堆栈方式
     * @param tag 标签
     * @param duration 捕获卡顿信息耗时
     * @param timestamp 时间戳
     * @param customData 卡顿上报携带的额外信息
     */
    fun blockReport(
        tid: Int,
        dumpThreadType: Int,
        tag: String,
        duration: String,
        timestamp: String,
        customData: Map<String, String>?,
    ) {
        blockPluginListener?.report(
            tid,
            dumpThreadType,
            tag,
            duration,
            timestamp,
            customData
        )
    }
}
