package com.torvinor.module.pay.platform.impl.abtest

import com.torvinor.module.pay.platform.ABTestValue
import com.torvinor.module.pay.platform.ComboEnv
import com.landaren.combo.info.SDKInfo
import com.landaren.sdk.payplatform.enum_.PayFromType

/**
 * 游戏ABTest（new）
 *
 */
internal class GameABTestManager :
    AbstractABTestManager(PayFromType.GAME.value, "") {
    /**
     * Reads the scene ID from the env-specific block of the config; a missing config or block
     * gives an empty string.
     */
    override fun getABTestSceneID(): String {
        val configJson = getABTestConfigJson()
        return when (SDKInfo.getEnvInfo().env) {
            ComboEnv.SANDBOX.value, ComboEnv.DEV.value -> {
                // SANDBOX and DEV read "ab_env_test_value", matching the DEV branch of
                // getABTestValue.
                configJson?.optJSONObject("ab_env_test_value")?.optString("ab_test_cashier_type_scene_id") ?: ""
            }
            else -> {
                // Every other env reads "ab_env_prod_value", so an unknown env is treated as
                // production.
                configJson?.optJSONObject("ab_env_prod_value")?.optString("ab_test_cashier_type_scene_id") ?: ""
            }
        }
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
}
