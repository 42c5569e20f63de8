package com.torvinor.framework

import android.app.Application
import com.torvinor.framework.drm.DrmManager
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.framework.DefaultInvokeCallback
import com.landaren.combo.interf.IComboModuleInterfaceRoot

/**
 * The framework's inner features, loaded under the key "inner": it starts the feature gating
 * (DrmManager, which pulls its gray config once the module is loaded) and answers whether a
 * feature is switched on for this device.
 */
object InnerModule : IComboModuleInterfaceRoot {

    override fun init(context: Application) {
        DrmManager.init()
    }

    override fun setLanguage(lang: String) {
    }

    override fun setEnvironment(env: Int) {
    }

    object Dispatcher : IComboDispatcher {
        override fun invoke(functionName: String, params: String?, index: Int) {
            // No asynchronous call exists; an async caller gets the same -10 as in every module.
            if (index >= 0) {
                DefaultInvokeCallback(index, "").callback(-10, "no such method: $functionName found in combo.")
            }
        }

        override fun invokeReturn(functionName: String, params: String?): String {
            return when (functionName) {
                // params is the feature id, e.g. "isGooglePayV2"; the answer is "true" or "false".
                "is_gray" -> DrmManager.isGray(params ?: "").toString()
                else -> "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${this::class.java.name}\"}"
            }
        }
    }
}
