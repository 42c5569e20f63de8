package com.landaRen.sdk.platform.module.bind

import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

//    功  能：获取验证码
class GuestBindPhoneGetCaptchaButtonElement(private val uiEvent: BaseActivityComboUIEvent<NewGuestBindPhonePresenter>) : Function2<JSONObject, INormalCallback?, Unit> {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Requests a captcha for the entered phone only, then relabels the button via the callback
     * wrapper.
     */
    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, jsonObject, callback)
            return
        }

        val phone = jsonObject.optString("phone")
       uiEvent.getLifecyclePresenter().getCaptcha(phone,GuestBindPhoneGetCaptchaCallback(callback))
    }

}
