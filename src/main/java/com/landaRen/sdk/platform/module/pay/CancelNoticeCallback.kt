package com.landaRen.sdk.platform.module.pay

import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Single shared instance, so every cancel reports identically.
 */
object CancelNoticeCallback : () -> Unit {
    override fun invoke() {
        // Hands the call over to an installed hotfix patch, if any
        if(redirector?.isRedirect(0) == true){
            redirector?.invocationDispatch(0,this, *ArrayHelper.EMPTY)
            return
        }
        // Reports a cancelled payment with code 0 and a fixed cancel message.
        PayManager.instance.callback(0, cancelDesc = "用户取消支付")
    }

    @JvmField
    var redirector: RuntimeDirector? = null

}
