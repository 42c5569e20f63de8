package com.landaren.combo.account

import com.landaren.combo.account.subchannel.ICloudSubChannelModule
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Adapts the cloud sub-channel init result to plain actions. A failure runs failedAction only when
 * it is non-null; the code and msg are dropped and only reach a hotfix redirect.
 */
class MDKCNModuleCloudInitCallback(private val successAction: () -> Unit, private val failedAction: (() -> Unit)?) : ICloudSubChannelModule.ICloudInitCallback {
    override fun onSuccess() {
        val runtimeDirector: RuntimeDirector? = m__m
        // When a hotfix redirect is registered for slot 0, the patched body runs instead and
        // successAction is skipped.
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        successAction.invoke()
    }

    override fun onFailed(code: Int, msg: String?) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, code, msg)
            return
        }
        failedAction?.invoke()
    }

    companion object {
        // Hotfix redirect hook, set at runtime
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
