package com.landaRen.sdk.platform.module.shiren.modify

import android.app.Activity
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class ConfigViewsExpiredCallback(private val layout: ModifyVerifyLayout): ModifyVerifyLayout.ExpiredVerifyCallback() {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Requires layout.context to be an Activity; the cast throws otherwise.
     */
    override fun onSuccess() {
        val runtimeDirector = m__m
        // When a patch director is installed and redirects slot 0, the patched body runs instead
        // and the activity is neither given a result nor finished.
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY)
        } else {
            (layout.context as Activity).setResult(Activity.RESULT_OK)
            (layout.context as Activity).finish()
        }
    }

    /**
     * Failure does nothing locally, leaving the screen open.
     */
    override fun onFailed() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
        }
    }
}
