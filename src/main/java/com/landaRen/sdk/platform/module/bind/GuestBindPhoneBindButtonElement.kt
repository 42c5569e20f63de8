package com.landaRen.sdk.platform.module.bind

import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

/**
 * Bind button for the guest phone page: reads "phone" and "captcha" and passes both to the
 * presenter's login, with no uid.
 */
class GuestBindPhoneBindButtonElement(private val uiEvent: BaseActivityComboUIEvent<NewGuestBindPhonePresenter>) : Function2<JSONObject, INormalCallback?, Unit> {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, jsonObject, callback)
            return
        }

        // optString returns an empty string for missing keys, so login may get empty values.
        val phone = jsonObject.optString("phone")
        val captcha = jsonObject.optString("captcha")
        uiEvent.getLifecyclePresenter().login(phone,captcha)
    }

}
