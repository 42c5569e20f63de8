package com.landaRen.sdk.platform.module.bind

import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent

import org.json.JSONObject

class VerifyEmailGetCaptchaButtonElement(
    private val uiEvent: BaseActivityComboUIEvent<NewVerifyEmailPresenter>,
    private val uid: String,
    private val token: String,
) :
    Function2<JSONObject, INormalCallback?, Unit> {
    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
        // The uid and token come from construction, not from the JSON, so every click requests a
        // captcha for the same account.
        uiEvent.getLifecyclePresenter().getCaptcha(uid, token, VerifyEmailGetCaptchaCallback(callback))
    }
}
