package com.torvinor.module.platform

import android.app.Activity
import android.content.Intent
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.ConfirmActivity
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Drives the "Common.Confirm" UI by launching ConfirmActivity; every method first defers to m__m
 * if it redirects that slot.
 */
internal class DefaultConfirmUIEvent :
        BaseActivityComboUIEvent<CommonPresenter>("Common.Confirm") {
    override fun getLifecyclePresenter(): CommonPresenter {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as CommonPresenter
        } else {
            CommonPresenter(interfaceId)
        }
    }

    override fun show() {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
            return
        }
        // With no foreground activity there is nothing to start from, so the confirm is silently
        // not shown.
        val activity = ComboApplication.getCurrentActivity() ?: return
        with(activity) {
            val intent = Intent(this, ConfirmActivity::class.java)
            // CLEAR_TOP reuses an existing ConfirmActivity by clearing what sits above it, instead
            // of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(this, intent)
        }
    }

    override fun closeActivity(activity: Activity) {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, activity)
            return
        }
        activity.finish()
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
