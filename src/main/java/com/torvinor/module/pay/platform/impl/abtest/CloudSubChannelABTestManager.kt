package com.torvinor.module.pay.platform.impl.abtest

import com.torvinor.module.pay.platform.ABTestValue
import com.torvinor.module.pay.platform.ComboEnv
import com.landaren.combo.info.SDKInfo

/**
 * 云游戏子渠道代买
 *
 */
internal class CloudSubChannelABTestManager :
    AbstractABTestManager("pay_for_cloud_sub_channel", "") {
    /**
     * Returns an empty scene ID; this scene does not read one from the config.
     */
    override fun getABTestSceneID(): String {
        return ""
    }

    override fun getABTestValue(): ABTestValue {
        return when (SDKInfo.getEnvInfo().env) {
            ComboEnv.SANDBOX.value, ComboEnv.DEV.value -> {
                ABTestValue.DEV
            }
            else -> {
                ABTestValue.PROD
            }
        }
    }

    /**
     * Always reports true, so this sub-channel scene uses the pay platform in every env.
     */
    override fun didUsePayPlatform(): Boolean {
        return true
    }
}
