package com.torvinor.module.pay.platform.impl

import com.torvinor.module.pay.platform.api.IABTestManager
import com.torvinor.module.pay.platform.api.IPayExecutor
import com.torvinor.module.pay.platform.impl.abtest.CloudABTestManager
import com.torvinor.module.pay.platform.impl.pay.CloudPayExecutor
import com.torvinor.module.pay.platform.impl.processor.AbstractPayPlatProcessor

/**
 * Cloud payment variant: supplies the cloud executor and cloud A/B test manager to the shared
 * processor flow.
 */
class CloudPayPlatProcessor : AbstractPayPlatProcessor() {

    override fun gatherPayExecutor(): IPayExecutor {
        val m__m = CloudPayPlatProcessor.m__m
        // Slots 0 and 1 are numbered per class, so they do not clash with the same numbers in the
        // sibling processors.
        if (m__m != null && m__m.isRedirect(0)) {
            return m__m.invocationDispatch(0, this, *com.landaren.hotfix.runtime.helper.ArrayHelper.EMPTY) as IPayExecutor
        }
        return CloudPayExecutor()
    }

    override fun gatherABTestManager(): IABTestManager {
        val m__m = CloudPayPlatProcessor.m__m
        if (m__m != null && m__m.isRedirect(1)) {
            return m__m.invocationDispatch(1, this, *com.landaren.hotfix.runtime.helper.ArrayHelper.EMPTY) as IABTestManager
        }
        return CloudABTestManager()
    }
    companion object {
        @JvmField
        var m__m:com.landaren.hotfix.runtime.patch.RuntimeDirector?=null;

    }
}
