package com.landaRen.sdk.platform.module.bind

import android.app.Activity
import android.content.Intent

import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.SdkActivity
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent

class VerifyEmailUiEvent(
    private val presenter: NewVerifyEmailPresenter,
    private val uid: String,
    private val token: String,
    private val email: String,
) : BaseActivityComboUIEvent<NewVerifyEmailPresenter>("Login.SafePhoneEmailVerify") {
    override fun getLifecyclePresenter(): NewVerifyEmailPresenter {
        return presenter
    }

    override fun show() {
        val intent =
            Intent(
                ComboApplication.getCurrentActivity(),
                SdkActivity::class.java
            )
        // SdkActivity uses the "model" extra to pick which screen to host; uid, token and email
        // travel with it.
        intent.putExtra("model", "com.landaRen.sdk.platform.module.bind.NewVerifyEmailActivity")
        intent.putExtra("uid", uid)
        intent.putExtra("token", token)
        intent.putExtra("email", email)
        // Unlike the phone-bind event there is no CLEAR_TOP, so repeated shows stack new
        // instances.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ComboApplication.getCurrentActivity().startActivity(intent)
    }

    override fun closeActivity(activity: Activity) {
        activity.finish()
    }
}
