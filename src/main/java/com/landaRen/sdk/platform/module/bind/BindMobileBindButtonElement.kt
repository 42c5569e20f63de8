package com.landaRen.sdk.platform.module.bind

import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

/**
 * Bind button handler for the safe-phone page: reads "phone" and "captcha" from the element's JSON
 * and hands them with the uid to the page presenter.
 */
class BindMobileBindButtonElement(private val uiEvent: BaseActivityComboUIEvent<NewBindSafePhonePresenter>, private val uid:String) : Function2<JSONObject, INormalCallback?, Unit> {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
        val runtimeDirector = m__m
        // When a hotfix patch redirects slot 0, the patch replaces this whole handler and the
        // local bind never runs.
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, jsonObject, callback)
            return
        }

        // optString yields an empty string, not null, when "phone" or "captcha" is absent, so bind
        // may receive empty values.
        val mobileValue = jsonObject.optString("phone")
        val captcha = jsonObject.optString("captcha")
        uiEvent.getLifecyclePresenter().bind(mobileValue , captcha,uid)

    }


}
