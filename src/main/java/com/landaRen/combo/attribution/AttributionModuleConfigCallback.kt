package com.landaren.combo.attribution

import android.app.Application
import com.landaren.combo.attribution.util.AerialProxy
import com.landaren.combo.config.ComboProdConfig
import com.landaren.combo.config.ConfigCenter

/**
 * goal: 获取sdk配置信息, 根据配置信息初始化归因能力
 */
internal class AttributionModuleConfigCallback(private val context: Application) :
    ComboProdConfig.IConfigReadyCallback {
    /**
     * Only a Boolean true enables attribution; a string "true" or a missing key disables it.
     */
    override fun whenReady(config: Map<String, Any>) {
        if (config["enable_attribution"] == true) {
            AttributionModule.enable.set(1)
            // Aerial is initialised here only if the game already initialised and the config is
            // not overseas; otherwise another path must init.
            if (AttributionModule.isGameInit.get() && !ConfigCenter.currentConfig().isOversea) {
                AttributionModule.initAerial(context)
            }
        } else {
            // -1 marks attribution explicitly disabled, distinct from an unset state.
            AttributionModule.enable.set(-1)
            AerialProxy.aerial?.disable()
        }
    }

    override fun whenFail(config: Map<String, Any>) {
    }

}
