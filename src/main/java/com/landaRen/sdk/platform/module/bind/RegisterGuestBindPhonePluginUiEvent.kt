package com.landaRen.sdk.platform.module.bind

import android.app.Activity
import android.content.Intent

import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.SdkActivity
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent

/**
 * Wraps an existing presenter as the plugin UI event registered under "Login.PhoneBind".
 */
class RegisterGuestBindPhonePluginUiEvent(private val presenter: NewGuestBindPhonePresenter) :
    BaseActivityComboUIEvent<NewGuestBindPhonePresenter>("Login.PhoneBind") {
    override fun getLifecyclePresenter(): NewGuestBindPhonePresenter {
        return presenter
    }

    override fun show() {
        val intent =
            Intent(
                ComboApplication.getCurrentActivity(),
                SdkActivity::class.java
            )
        intent.putExtra(
            "model",
            "com.landaRen.sdk.platform.module.bind.NewGuestBindPhoneActivity"
        )
        // NEW_TASK lets the start work from a non-activity context; CLEAR_TOP finishes activities
        // above an existing one instead of stacking another.
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        ComboApplication.getCurrentActivity().startActivity(intent)
    }

    override fun closeActivity(activity: Activity) {
        activity.finish()
    }
}
