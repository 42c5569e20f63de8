package com.landaRen.sdk.platform.module.bind

import com.landaren.combo.interf.INormalCallback
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

object GuestBindPhoneCaptchaInputElement : Function2<JSONObject, INormalCallback?, Unit> {

    @JvmField
    var m__m: RuntimeDirector? = null
    /**
     * Captcha input hook for the guest page; only a slot 0 redirect gives it behaviour.
     */
    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, jsonObject, callback)
            return
        }
    }


}
