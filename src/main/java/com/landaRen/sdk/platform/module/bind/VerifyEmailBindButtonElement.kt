package com.landaRen.sdk.platform.module.bind

import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent

import org.json.JSONObject

class VerifyEmailBindButtonElement(private val uiEvent: BaseActivityComboUIEvent<NewVerifyEmailPresenter>) :
    Function2<JSONObject, INormalCallback?, Unit> {
    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
        // optString returns an empty string, not null, when "captcha" is missing, so verify always
        // receives a non-null value.
        val captcha = jsonObject.optString("captcha")
        uiEvent.getLifecyclePresenter().verify(captcha)
    }
}
