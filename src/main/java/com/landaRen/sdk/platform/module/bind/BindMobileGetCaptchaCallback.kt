package com.landaRen.sdk.platform.module.bind

import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ComboElement
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Reacts to the presenter's captcha request result by relabelling the safe-phone page's
 * get-captcha button.
 */
class BindMobileGetCaptchaCallback( private val normalCallback: INormalCallback?):  NewBindSafePhonePresenter.IGetCaptchaCallback {
    companion object {
         @JvmField
         var m__m: RuntimeDirector? = null
    }

    override fun onSuccess() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        // The UI callback is told of success first, with an empty payload, before the button text
        // changes.
        normalCallback?.onSuccess( "" )
        // Looks up the page by the same "Login.SafePhone" key that BindMobileUiEvent registers, so
        // the button update reaches that page.
        val uiEvent = ReplaceableUIManager.getInterfaceEvent("Login.SafePhone")
        val comboElement = uiEvent.elementsManager().getElement("Login.SafePhone.GetCaptchaButton")
        comboElement.text = MDKTools.getString("input_re_get_code")
        val updateElements = ArrayList<ComboElement>()
        updateElements.add(comboElement)
        // Only the changed button is passed, so only that element is redrawn.
        uiEvent.updateUI(updateElements)
    }

    /**
     * Failure leaves the button and callback untouched unless a patch handles slot 1.
     */
    override fun onFailed() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
            return
        }
    }
}
