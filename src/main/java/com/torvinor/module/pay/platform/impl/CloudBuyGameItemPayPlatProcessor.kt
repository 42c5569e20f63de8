package com.torvinor.module.pay.platform.impl

import com.torvinor.module.pay.platform.api.IABTestManager
import com.torvinor.module.pay.platform.api.IPayExecutor
import com.torvinor.module.pay.platform.impl.abtest.CloudByGameItemABTestManager
import com.torvinor.module.pay.platform.impl.pay.CloudByGameItemPayExecutor
import com.torvinor.module.pay.platform.impl.processor.AbstractPayPlatProcessor

/**
 * Pairs the cloud buy-game-item pay executor with its matching A/B test manager; both gather
 * methods return a fresh instance on each call.
 */
internal class CloudBuyGameItemPayPlatProcessor : AbstractPayPlatProcessor() {

    override fun gatherPayExecutor(): IPayExecutor {
        val m__m = CloudBuyGameItemPayPlatProcessor.m__m
        // Slot 0 belongs to gatherPayExecutor and slot 1 to gatherABTestManager in this class.
        if (m__m != null && m__m.isRedirect(0)) {
            return m__m.invocationDispatch(0, this, *com.landaren.hotfix.runtime.helper.ArrayHelper.EMPTY) as IPayExecutor
        }
        return CloudByGameItemPayExecutor()
    }

    override fun gatherABTestManager(): IABTestManager {
        val m__m = CloudBuyGameItemPayPlatProcessor.m__m
        if (m__m != null && m__m.isRedirect(1)) {
            return m__m.invocationDispatch(1, this, *com.landaren.hotfix.runtime.helper.ArrayHelper.EMPTY) as IABTestManager
        }
        return CloudByGameItemABTestManager()
    }
    companion object {
        @JvmField
        var m__m:com.landaren.hotfix.runtime.patch.RuntimeDirector?=null;

    }
}
