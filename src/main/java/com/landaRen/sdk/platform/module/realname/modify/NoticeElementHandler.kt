package com.landaRen.sdk.platform.module.realname.modify

import com.landaren.combo.interf.INormalCallback
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import org.json.JSONObject

/**
 * Stateless handler invoked with a JSON payload and an optional callback; without a patch on slot
 * 0 it returns without touching either argument.
 */
internal object NoticeElementHandler:Function2<JSONObject, INormalCallback?, Unit> {
    // Hook set by the hotfix runtime to redirect calls into a patch.
    @JvmField
    var m__m: RuntimeDirector? = null

    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
        val redirector: RuntimeDirector? = m__m
        if (redirector != null && redirector.isRedirect(0)) {
            redirector.invocationDispatch(0, this, jsonObject, callback)
            return
        }

    }
}
