package com.landaRen.sdk.platform.module.realname.modify

import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaren.combo.plugin.ui.BaseInterfacePresenter
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.patch.RuntimeDirector

public class ModifyRealNameEmailVerifyPresenter(currentInterfaceId: String) : BaseInterfacePresenter(currentInterfaceId) {
    
    public fun verifyEmailCaptcha(ticket: String, captcha: String, callback: ModifyRealNameService.VerifyCallback) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null) {
            // A redirect in slot 0 replaces this whole body with the patched implementation, so no
            // validation below runs and the service is not called.
            if (runtimeDirector.isRedirect(0)) {
                runtimeDirector.invocationDispatch(0, this, ticket, captcha, callback)
                return
            }
        }
        // An empty captcha is rejected here with a toast. The service is not called, so the
        // callback never fires for this input.
        if (captcha.length == 0) {
            val text: String = MDKTools.getString("captcha_mail_empty")
            ReplaceableUIManager.showToast(text)
            return
        }
        ModifyRealNameService.verifyEmailCaptcha(ticket, captcha, callback)
    }
    
    public fun emailCaptcha(ticket: String, email: String, userName: String, callback: ModifyRealNameService.VerifyCallback) {
        val runtimeDirector: RuntimeDirector? = m__m
        if (runtimeDirector != null) {
            if (runtimeDirector.isRedirect(1)) {
                runtimeDirector.invocationDispatch(1, this, ticket, email, userName, callback)
                return
            }
        }
        // Nothing is checked here; empty email or user name values go straight to the service.
        ModifyRealNameService.emailCaptcha(ticket, email, userName, callback)
    }
    
    companion object {
        // Hotfix redirect hook, assigned by the patch runtime.
        @JvmField
        public var m__m: RuntimeDirector? = null
    }
}
