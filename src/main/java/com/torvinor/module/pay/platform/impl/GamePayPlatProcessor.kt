package com.torvinor.module.pay.platform.impl

import com.torvinor.module.pay.platform.api.IABTestManager
import com.torvinor.module.pay.platform.api.IPayExecutor
import com.torvinor.module.pay.platform.impl.abtest.GameABTestManager
import com.torvinor.module.pay.platform.impl.pay.GamePayExecutor
import com.torvinor.module.pay.platform.impl.processor.AbstractPayPlatProcessor

/**
 * 常规支付实现
 */
class GamePayPlatProcessor : AbstractPayPlatProcessor() {

    /**
     * Every call builds a new GamePayExecutor; callers needing one shared instance must keep it
     * themselves.
     */
    override fun gatherPayExecutor(): IPayExecutor {
        val m__m = GamePayPlatProcessor.m__m
        if (m__m != null && m__m.isRedirect(0)) {
            return m__m.invocationDispatch(0, this, *com.landaren.hotfix.runtime.helper.ArrayHelper.EMPTY) as IPayExecutor
        }
        return GamePayExecutor()
    }

    /**
     * Patch slot 1; a patched result must be an IABTestManager or the cast throws.
     */
    override fun gatherABTestManager(): IABTestManager {
        val m__m = GamePayPlatProcessor.m__m
        if (m__m != null && m__m.isRedirect(1)) {
            return m__m.invocationDispatch(1, this, *com.landaren.hotfix.runtime.helper.ArrayHelper.EMPTY) as IABTestManager
        }
        return GameABTestManager()
    }
    companion object {
        @JvmField
        var m__m:com.landaren.hotfix.runtime.patch.RuntimeDirector?=null;

    }
}
