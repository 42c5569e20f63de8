package com.landaren.caldelio.battlelog_plugin

import com.landaren.caldelio.core.info.ACCBaseConfig
import com.landaren.caldelio.core.plugin.BasePlugin

class BattleLogPlugin : BasePlugin<ACCBaseConfig>() {
    companion object {
        /**
         * Doubles as the value NAME returns, so renaming it changes the reported plugin name.
         */
        private const val BattleLogPlugin = "BattleLogPlugin"
    }

    /**
     * 插件的ID
     * */
    override val ID: Int get() = 1010

    /**
     * 插件的名称
     * */
    override val NAME: String get() = BattleLogPlugin

    /**
     * 插件的版本
     * */
    override val VERSION: String get() = "2.4.10"

    /**
     * 初始化插件
     * */
    override fun init() {
    }

    /**
     * 解析插件的初始配置数据，这里直接使用默认配置
     * */
    override fun parseInitACCConfigData(data: Any): ACCBaseConfig? {
        // The incoming data is ignored; each call replaces accConfig with a fresh default
        // instance.
        accConfig = ACCBaseConfig()
        return accConfig
    }

    /**
     * 销毁插件
     * */
    override fun destroy() {
    }

    /**
     * 开始插件功能
     * */
    override fun start() {
    }

    /**
     * 停止插件功能
     * */
    override fun stop() {
    }
}
