package com.torvinor.module.platform

import android.app.Activity
import android.content.Intent
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.AlertActivity
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Alert using the "Common.AlertNative" id; needAdapterCompliance adds an extra to the launch
 * intent so AlertActivity can read it.
 */
internal class DefaultNativeAlertUIEvent constructor(
        private val needAdapterCompliance: Boolean,
) : BaseActivityComboUIEvent<CommonPresenter>("Common.AlertNative") {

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
        with(ComboApplication.getCurrentActivity()) {
            val intent = Intent(this, AlertActivity::class.java)
            // AlertActivity is shared with the plain alerts; this extra carries the UI id the
            // activity receives.
            intent.putExtra("ALTER_CLASS", "Common.AlertNative")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            // The compliance extra is added only when true, so a missing extra stands for false.
            if (needAdapterCompliance) {
                intent.putExtra("need_adapter_compliance", true)
            }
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
