package com.torvinor.module.pay.platform.impl.abtest

import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.pay.platform.ABTestCashierType
import com.torvinor.module.pay.platform.ABTestValue
import com.torvinor.module.pay.platform.ComboEnv
import com.landaren.combo.info.SDKInfo
import com.landaren.sdk.payplatform.enum_.PayFromType

/**
 * 云游戏道具交易ABTest（new）
 *
 */
internal class CloudByGameItemABTestManager :  AbstractABTestManager(PayFromType.CLOUD_BUY_GAME_ITEM.value, "cloudByGameItem") {
    /**
     * Guards startABTestRequest so the cashier type is set and the pay platform initialised only
     * on the first call; later calls only log.
     */
    var hadFinishABTest = false

    override fun getABTestSceneID(): String {
        return ""
    }

    override fun startABTestRequest() {
        ComboLog.d("startABTestRequest type: ${PayFromType.CLOUD_BUY_GAME_ITEM.value}")
        if (!hadFinishABTest) {
            // The cashier type is fixed to NATIVE here rather than fetched, so an empty scene ID
            // is never used for a request.
            abTestCashierType = ABTestCashierType.NATIVE.value
            initPayPlatform()
            hadFinishABTest = true
        }
    }

    override fun getABTestValue(): ABTestValue {
        // SANDBOX and DEV map to DEV; every other env, including unknown values, maps to PROD.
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
