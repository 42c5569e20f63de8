package com.landaRen.sdk.platform.module.bind

import com.landaren.combo.interf.INormalCallback
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

object BindMobileNoticeElement : Function2<JSONObject, INormalCallback?, Unit> {

    @JvmField
    var m__m: RuntimeDirector? = null
    /**
     * Notice element hook; without an active redirect the event is ignored.
     */
    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, jsonObject, callback)
            return
        }


    }


}
