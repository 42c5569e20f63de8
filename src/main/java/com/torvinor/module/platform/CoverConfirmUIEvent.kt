package com.torvinor.module.platform

import android.app.Activity
import android.content.Intent
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.ConfirmActivity
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Confirm variant sharing the "Common.Confirm" id but starting without CLEAR_TOP, so it stacks
 * over the current screen.
 */
internal class CoverConfirmUIEvent :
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
		// No foreground activity means the confirm is silently skipped.
		val activity = ComboApplication.getCurrentActivity() ?: return
		with(activity) {
			val intent = Intent(this, ConfirmActivity::class.java)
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
