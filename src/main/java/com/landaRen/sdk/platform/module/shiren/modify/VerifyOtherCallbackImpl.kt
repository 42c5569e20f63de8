package com.landaRen.sdk.platform.module.shiren.modify

import android.app.Activity
import android.content.Intent
import com.landaRen.sdk.platform.module.realname.modify.SafetyVerifyManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class VerifyOtherCallbackImpl(private val layout: ModifyVerifyLayout): SafetyVerifyManager.VerifyOtherCallback {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Success returns RESULT_OK, distinguishing it from the invalid-ticket result.
     */
    override fun onSuccess() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
        } else {
            (layout.context as Activity).setResult(Activity.RESULT_OK)
            (layout.context as Activity).finish()
        }
    }

    /**
     * An invalid ticket closes the screen rather than letting the user retry with it.
     */
    override fun onTicketInvalid(errMsg: String?) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, errMsg)
        } else {
            val intent = Intent().apply {
                // The caller reads the error text from this extra key, so renaming it breaks the
                // hand-off.
                putExtra("verify_other_msg", errMsg)
            }
            // Result code reported when the ticket is invalid
            (layout.context as Activity).setResult(101, intent)
            (layout.context as Activity).finish()
        }
    }
}
