package com.landaren.aerial.cn

import com.landaren.aerial.cn.provider.CnCarrierParamProvider
import com.landaren.aerial.cn.provider.CnOaidParamProvider
import com.landaren.aerial.cn.provider.CnTimezoneParamProvider
import com.landaren.aerial.core.AbstractAerial
import com.landaren.aerial.core.AerialConfig

object AerialCN :AbstractAerial() {
    override fun init(config: AerialConfig) {
        // Copies the caller's config and appends the three China-region providers before the
        // one-time init; the builder copies the caller's provider list, so that list stays as it
        // was.
        val newConfig = AerialConfig.Builder(config)
            .addExtraParamProvider(CnOaidParamProvider())
            .addExtraParamProvider(CnTimezoneParamProvider())
            .addExtraParamProvider(CnCarrierParamProvider())
            .build()
        doInit(newConfig)
    }

    /**
     * All reporting and update calls go straight to the base class controller; nothing here checks
     * whether init has run.
     */
    override fun reportAttribution(json: String) {
        doReportAttribution(json)
    }

    override fun reportAttribution(map: Map<String, String>) {
        doReportAttribution(map)
    }

    override fun updateProviderValue(key: String, value: String) {
        doUpdateProviderValue(key, value)
    }

    override fun updateProviderValueInWhiteList(key: String, value: String) {
        doUpdateProviderValueInWhiteList(key, value)
    }
}
