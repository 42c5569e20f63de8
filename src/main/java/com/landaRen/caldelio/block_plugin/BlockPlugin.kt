package com.landaren.caldelio.block_plugin

import com.landaren.caldelio.core.Caldelio
import com.landaren.caldelio.core.info.ACCBaseConfig
import com.landaren.caldelio.core.plugin.BasePlugin
import com.landaren.caldelio.log.log
import com.landaren.caldelio.utils.BaseUtils
import com.landaren.caldelio.utils.EmptyActivityLifecycleCallbacks

class BlockPlugin(private val config:BlockConfig) : BasePlugin<ACCBaseConfig>() {
    companion object {
        private const val TAG = "BlockPlugin"
    }

    /**
     * Null until init runs; every use goes through a safe call, so start, stop and collection
     * before init do nothing.
     */
    private var manager: BlockManager? = null

    /**
     * 插件的ID
     * */
    override val ID: Int get() = 1005

    /**
     * 插件的名称
     * */
    override val NAME: String get() = "BlockPlugin"

    /**
     * 插件的版本
     * */
    override val VERSION: String get() = "2.4.10"

    /**
     * 初始化插件，并在应用进入前台/后台时开始/停止采集
     * */
    override fun init() {
        log.i(TAG, "init BlockPlugin")
        manager = BlockManager(config, this)
        // Foreground and background transitions call this plugin's own start and stop, so the
        // monitorType check applies to them as well.
        BaseUtils.registerActivityLifecycleCallbacks(object : EmptyActivityLifecycleCallbacks() {
            override fun onEnterForeground() {
                this@BlockPlugin.start()
            }
            override fun onEnterBackground() {
                this@BlockPlugin.stop()
            }
        })
    }

    /**
     * 停止插件功能
     * */
    override fun stop() {
        //仅在APM上报或全部上报时停止采集
        if (config.monitorType.value == MonitorType.APM_REPORT.value || config.monitorType.value == MonitorType.ALL_REPORT.value){
            // Modes are matched by their value field, so ALL_REPORT passes both this check and the
            // business-side one.
            manager?.stopCollect()
        }
    }

    /**
     * 开始插件功能
     * */
    override fun start() {
        //仅在APM上报或全部上报时开始采集
        if (config.monitorType.value == MonitorType.APM_REPORT.value || config.monitorType.value == MonitorType.ALL_REPORT.value){
            manager?.startCollect()
        }
    }

    /**
     * 解析插件的初始配置数据，这里直接使用默认配置
     * */
    override fun parseInitACCConfigData(data: Any): ACCBaseConfig? {
        accConfig = ACCBaseConfig()
        return accConfig
    }

    /**
     * 销毁插件
     * */
    override fun destroy() {

    }

    /**
     * Dumps only when monitorType is BUSINESS_REPORT or ALL_REPORT; with APM_REPORT the request is
     * dropped without notice.
     */
    fun collectNativeThreadStacks(
        tid: Int,
        dumpThreadType: DumpThreadType,
        tag: String,
        blockMillisDuration: Long,
        startTimeStamp: Long,
        customData: Map<String, String>?
    ) {
        // 全局自定义数据优先，没有时使用传入的数据
        val customDataFinal = Caldelio.customData ?: customData
        //仅在业务侧上报或全部上报时采集
        if (config.monitorType.value == MonitorType.BUSINESS_REPORT.value || config.monitorType.value == MonitorType.ALL_REPORT.value){
            manager?.collectNativeThreadStacks(tid, dumpThreadType,tag,blockMillisDuration,startTimeStamp,customDataFinal)
        }
    }
}
