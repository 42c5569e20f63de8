package com.landaRen.sdk.platform.module.bind

import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

/*

功  能：获取验证码

*/
class BindMobileGetCaptchaButtonElement(private val uiEvent: BaseActivityComboUIEvent<NewBindSafePhonePresenter>, private val uid:String, private val token:String) :
    Function2<JSONObject, INormalCallback?, Unit> {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Requests a captcha for the entered phone, passing uid and token, and wraps the UI callback
     * so success can update the button.
     */
    override fun invoke(jsonObject: JSONObject, callback: INormalCallback?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, jsonObject, callback)
            return
        }
        // A missing "phone" key becomes an empty string rather than an exception.
        val mobileValue = jsonObject.optString("phone")


        uiEvent.getLifecyclePresenter(). getCaptcha(mobileValue , uid ,token, BindMobileGetCaptchaCallback(callback))

    }


}
