package com.landaRen.sdk.platform.module.pay

import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Used as a plain no-argument function; type and orderNo are fixed at construction and forwarded
 * unchanged to PayManager on each call.
 */
class PaySuccessCallback(private val type: Int, private val orderNo: String?) : () -> Unit {
    override fun invoke() {
        // Hands the call over to an installed hotfix patch, if any
        if(redirector?.isRedirect(0) == true){
            redirector?.invocationDispatch(0,this, *ArrayHelper.EMPTY)
            return
        }
        PayManager.instance.callback(type, orderNo)
    }

    companion object {
        /**
         * Null means no patch, so invoke falls through to PayManager.
         */
        @JvmField
        var redirector: RuntimeDirector? = null
    }
}
