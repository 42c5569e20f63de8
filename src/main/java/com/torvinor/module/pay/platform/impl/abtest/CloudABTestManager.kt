package com.torvinor.module.pay.platform.impl.abtest

import com.torvinor.module.pay.platform.ABTestValue
import com.torvinor.module.pay.platform.ComboEnv
import com.landaren.combo.info.SDKInfo
import com.landaren.sdk.payplatform.enum_.PayFromType

internal class CloudABTestManager :
    AbstractABTestManager(PayFromType.CLOUD.value, "cloud") {

    override fun getABTestSceneID(): String {
        val abTestConfigJson = getABTestConfigJson()
        val env = SDKInfo.getEnvInfo().env
        // Sandbox and dev read the test block; every other environment reads the prod block, and a
        // missing block gives an empty ID, which disables the experiment.
        return if (env == ComboEnv.SANDBOX.value || env == ComboEnv.DEV.value) {
            abTestConfigJson?.optJSONObject("ab_env_test_value")
                ?.optString("ab_test_cloud_cashier_type_scene_id") ?: ""
        } else {
            abTestConfigJson?.optJSONObject("ab_env_prod_value")
                ?.optString("ab_test_cloud_cashier_type_scene_id") ?: ""
        }
    }

    override fun getABTestValue(): ABTestValue {
        val env = SDKInfo.getEnvInfo().env
        // Must use the same environment split as getABTestSceneID so the scene ID and its app key
        // come from one environment.
        return if (env == ComboEnv.SANDBOX.value || env == ComboEnv.DEV.value)
            ABTestValue.DEV else ABTestValue.PROD
    }
}
