package com.landaRen.sdk.platform.module.bind

import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ComboElement
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Unlike the safe-phone callback, success here carries a count, which is forwarded to the UI
 * callback as text.
 */
class GuestBindPhoneGetCaptchaCallback( private val normalCallback: INormalCallback?) :  NewGuestBindPhonePresenter.IGetCaptchaCallback {
    companion object {
         @JvmField
         var m__m: RuntimeDirector? = null
    }

    override fun onSuccess(count: Int) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, count)
            return
        }
        // For example, a count of 60 reaches the callback as "60".
        normalCallback?.onSuccess( count.toString() )
        // "Login.PhoneBind" must match the guest page's registered key or the button lookup
        // targets another page.
        val uiEvent = ReplaceableUIManager.getInterfaceEvent("Login.PhoneBind")
        val comboElement = uiEvent.elementsManager().getElement("Login.PhoneBind.GetCaptchaButton")
        comboElement.text = MDKTools.getString("input_re_get_code")
        val updateElements = ArrayList<ComboElement>()
        updateElements.add(comboElement)
        uiEvent.updateUI(updateElements)
    }

    /**
     * Failure changes nothing unless a patch handles slot 1.
     */
    override fun onFailed() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
            return
        }
    }
}
