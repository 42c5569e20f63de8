package com.landaRen.sdk.platform.module.login

import com.landaren.combo.interf.INormalCallback
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

object `AccountListLoginPresenter$registerElements$accountListView$1` : (JSONObject, INormalCallback?) -> Unit {
    @JvmField
    var m__m: RuntimeDirector? = null

    /**
     * With no redirect installed this does nothing, and invokeCallback is never called; only a
     * dispatched body can answer the caller.
     */
    override fun invoke(data: JSONObject, invokeCallback: INormalCallback?) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, data, invokeCallback)
            return
        }
    }
}
