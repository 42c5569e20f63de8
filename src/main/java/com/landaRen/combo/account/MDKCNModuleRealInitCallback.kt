package com.landaren.combo.account

import com.torvinor.framework.trace.FrameworkTracker
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.MiHoYoSDKProxy
import com.landaRen.sdk.platform.callback.InitCallback
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaren.combo.interf.IAccountModule
import com.landaren.combo.utils.APKHelper
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Keeps MDKCNModule.isInited in step with the SDK init result before the caller is told.
 */
class MDKCNModuleRealInitCallback(val callback: IAccountModule.IAccountModuleInitCallback) : InitCallback {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun onSuccess() {
        m__m?.let {
            if (it.isRedirect(0)) {
                it.invocationDispatch(0, this, *ArrayHelper.EMPTY)
                return
            }
        }
        // initFinish and the isInited flag are set before callback.onSuccess, so the caller
        // already sees the module as initialised.
        MiHoYoSDKProxy.getInstance().initFinish()
        MDKCNModule.isInited = true
        callback.onSuccess("miHoYo sdk init success.")
        // The support check is logged only when auth login is enabled, as 1 or 0.
        if (MDKConfig.getInstance().initConfig.isAuthLoginEnable) {
            APKHelper.isMYSSupported(ComboApplication.getContext()).let {
                FrameworkTracker.log(FrameworkTracker.BBS_SUPPORT, hashMapOf("is_bbs" to if (it) 1 else 0))
            }
        }
    }

    override fun onFailed(msg: String) {
        m__m?.let {
            if (it.isRedirect(1)) {
                it.invocationDispatch(1, this, *arrayOf(msg))
                return
            }
        }
        // A failed init clears isInited even if an earlier init had succeeded.
        MDKCNModule.isInited = false
        callback.onFailed(-999, RuntimeException(msg))
    }

}
