package com.torvinor.module.pay.platform.impl

import com.torvinor.module.pay.platform.api.IABTestManager
import com.torvinor.module.pay.platform.api.IPayExecutor
import com.torvinor.module.pay.platform.impl.abtest.CloudSubChannelABTestManager
import com.torvinor.module.pay.platform.impl.pay.CloudSubChannelPayExecutor
import com.torvinor.module.pay.platform.impl.processor.AbstractPayPlatProcessor

/**
 * Cloud sub-channel variant, internal to this module; each call builds a new executor and A/B test
 * manager.
 */
internal class CloudSubChannelPayProcessor : AbstractPayPlatProcessor() {

    override fun gatherPayExecutor(): IPayExecutor {
        val m__m = CloudSubChannelPayProcessor.m__m
        // Patch slot 0; a patched result must still be an IPayExecutor or the cast throws.
        if (m__m != null && m__m.isRedirect(0)) {
            return m__m.invocationDispatch(0, this, *com.landaren.hotfix.runtime.helper.ArrayHelper.EMPTY) as IPayExecutor
        }
        return CloudSubChannelPayExecutor()
    }

    override fun gatherABTestManager(): IABTestManager {
        val m__m = CloudSubChannelPayProcessor.m__m
        if (m__m != null && m__m.isRedirect(1)) {
            return m__m.invocationDispatch(1, this, *com.landaren.hotfix.runtime.helper.ArrayHelper.EMPTY) as IABTestManager
        }
        return CloudSubChannelABTestManager()
    }
    companion object {
        @JvmField
        var m__m:com.landaren.hotfix.runtime.patch.RuntimeDirector?=null;

    }
}
