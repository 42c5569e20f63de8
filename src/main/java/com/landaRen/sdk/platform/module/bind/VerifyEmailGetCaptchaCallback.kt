package com.landaRen.sdk.platform.module.bind

import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ComboElement
import com.landaren.combo.plugin.ui.ReplaceableUIManager

class VerifyEmailGetCaptchaCallback(private val normalCallback: INormalCallback?) :
    NewVerifyEmailPresenter.IGetCaptchaCallback {
    /**
     * Reports success first, then relabels the get-captcha button of "Login.SafePhoneEmailVerify"
     * to the re-get text.
     */
    override fun onSuccess() {
        normalCallback?.onSuccess("")
        val uiEvent = ReplaceableUIManager.getInterfaceEvent("Login.SafePhoneEmailVerify")
        val captchaBtn = uiEvent.elementsManager().getElement("Login.SafePhoneEmailVerify.GetCaptchaButton")
        captchaBtn.text = MDKTools.getString("input_re_get_code")
        val list: MutableList<ComboElement> = mutableListOf()
        list.add(captchaBtn)
        // Only the changed element is passed, so just that button is refreshed.
        uiEvent.updateUI(list)
    }

    /**
     * Failure reports nothing to the stored callback and leaves the button text unchanged.
     */
    override fun onFailed() {
    }
}
