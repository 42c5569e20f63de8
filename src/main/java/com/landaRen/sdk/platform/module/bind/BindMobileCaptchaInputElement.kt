package com.landaRen.sdk.platform.module.bind

import com.landaren.combo.interf.INormalCallback
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

/*  事件：输入验证码联动事件
*/


object BindMobileCaptchaInputElement : Function2<JSONObject, INormalCallback?, Unit> {

    @JvmField
    var m__m: RuntimeDirector? = null
    /**
     * Captcha input hook; without an active redirect it does nothing, so typing in the captcha
     * field has no local effect here.
     */
    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
        val runtimeDirector = m__m
        // Slot 0 is the only hook point; a patch can supply behaviour for this event.
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, jsonObject, callback)
            return
        }
    }
}
