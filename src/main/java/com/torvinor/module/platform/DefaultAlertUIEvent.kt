package com.torvinor.module.platform

import android.app.Activity
import android.content.Intent
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.AlertActivity
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Drives the "Common.Alert" UI by launching AlertActivity; presenter, show and close can each be
 * taken over by m__m when it redirects that slot.
 */
internal class DefaultAlertUIEvent : BaseActivityComboUIEvent<CommonPresenter>("Common.Alert") {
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
        // The current activity is not null-checked here, unlike the confirm event, so this path
        // relies on one being available.
        with(ComboApplication.getCurrentActivity()) {
            val intent = Intent(this, AlertActivity::class.java)
            // CLEAR_TOP drops any activities above an existing AlertActivity; NEW_TASK lets the
            // start work from a non-activity context.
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
