package com.landaRen.sdk.platform.module.register

import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity
import com.landaRen.sdk.platform.module.register.view.PhoneRegisterLayout
import com.landaren.combo.plugin.ui.ReplaceableUIManager

class NewPhoneRegisterActivity(
    sdkActivity: SdkActivity,
    intent: Intent
) : BaseInterfaceActivity("Login.PhoneRegister", sdkActivity, intent) {

    val mLayout = PhoneRegisterLayout(sdkActivity)
    var root = true

    init {
        sdkActivity.setContentView(mLayout)
        root = intent.getBooleanExtra("root", true)
        ReplaceableUIManager
            .getInterfaceEvent("Login.PhoneRegister")
            .registerUpdateListener {
                val element = it[0]
                if (mLayout != null && element != null && element.id == "Login.PhoneRegister.UserAgreementCheckBox") {
                    mLayout.userAgreement.icon?.isSelected = !element.isChecked
                }
            }
    }

    override fun getBackData(): Intent? {
        return Intent().apply {
            putExtra("root", !root)
        }
    }

    override fun getBackModel(): String? {
        return "com.landaRen.sdk.platform.module.login.NewAccountLoginActivity"
    }
}
