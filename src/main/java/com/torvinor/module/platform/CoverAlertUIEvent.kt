package com.torvinor.module.platform

import android.app.Activity
import android.content.Intent
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.AlertActivity
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Alert variant using the same "Common.Alert" id but launching without CLEAR_TOP, so it opens over
 * existing activities instead of clearing them.
 */
internal class CoverAlertUIEvent :
	BaseActivityComboUIEvent<CommonPresenter>("Common.Alert") {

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
        // The current activity is used without a null check here, so a foreground activity is
        // assumed.
        with(ComboApplication.getCurrentActivity()) {
            val intent = Intent(this, AlertActivity::class.java)
            // Only NEW_TASK: activities above any existing AlertActivity are kept, so the alert
            // covers them.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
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
