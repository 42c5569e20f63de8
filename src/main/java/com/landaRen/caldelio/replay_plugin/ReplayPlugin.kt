package com.landaren.caldelio.replay_plugin

import com.landaren.caldelio.core.info.ACCBaseConfig
import com.landaren.caldelio.core.plugin.BasePlugin
import com.landaren.caldelio.utils.native_.caldelioNativeWrapper

class ReplayPlugin: BasePlugin<ACCBaseConfig>()  {

    companion object {
        private const val ReplayPlugin = "ReplayPlugin"
    }

    override val ID: Int = 1009

    override val NAME: String = "ReplayPlugin"

    override val VERSION: String = "2.4.9"

    /**
     * All replay work happens in the native installer; start, stop and destroy do nothing.
     */
    override fun init() {
        caldelioNativeWrapper.installReplayPlugin()
    }

    /**
     * Ignores data and always returns a fresh default config.
     */
    override fun parseInitACCConfigData(data: Any): ACCBaseConfig? {
        accConfig = ACCBaseConfig()
        return accConfig
    }

    override fun start() {
    }

    override fun stop() {
    }

    override fun destroy() {
    }




}
