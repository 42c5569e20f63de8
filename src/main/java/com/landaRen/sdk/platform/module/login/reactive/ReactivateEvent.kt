package com.landaRen.sdk.platform.module.login.reactive

import android.app.Activity
import android.content.Intent

import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.SdkActivity
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent

class ReactivateEvent(private val presenter: NewReactivatePresenter) : BaseActivityComboUIEvent<NewReactivatePresenter>("Login.Reactivation") {

    override fun getLifecyclePresenter(): NewReactivatePresenter = presenter

    override fun show() {
        // Uses the current activity as the launch context, so show() needs a foreground activity;
        // the same activity starts the intent.
        val intent = Intent(ComboApplication.getCurrentActivity(), SdkActivity::class.java)
        intent.putExtra("model", "com.landaRen.sdk.platform.module.login.reactive.NewReactivateActivity")
        // NEW_TASK plus CLEAR_TOP clears activities above an existing SdkActivity rather than
        // stacking another copy.
        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        ComboApplication.getCurrentActivity().startActivity(intent)
    }

    override fun closeActivity(activity: Activity) {
        activity.finish()
    }

}
