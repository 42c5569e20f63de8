package com.torvinor.module.platform

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.torvinor.openapi.ComboApplication
import com.landaren.combo.AlertSelectActivity
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent

class SelectCoverAlertUiEvent : BaseActivityComboUIEvent<CommonPresenter>("Common.PopupDialog"){
    override fun getLifecyclePresenter(): CommonPresenter = CommonPresenter(interfaceId)

    override fun show() {
        // Throws ClassCastException if there is no current activity, because the cast is to
        // non-null Context.
        val context = ComboApplication.getCurrentActivity() as Context
        val intent = Intent(context, AlertSelectActivity::class.java)
        // The flag lets the start proceed even if the context does not count as an activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(context, intent)
    }

    /**
     * Closing just finishes the hosting activity.
     */
    override fun closeActivity(activity: Activity) {
        activity.finish()
    }

}
