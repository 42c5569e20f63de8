package com.landaRen.sdk.platform.module.bind

import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.module.bind.view.VerifyEmailLayout
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity

class NewVerifyEmailActivity(
    sdkActivity: SdkActivity,
    intent: Intent
) : BaseInterfaceActivity("Login.SafePhoneEmailVerify", sdkActivity, intent) {
    var mLayout: VerifyEmailLayout

    init {
        // A missing extra becomes an empty string, so the layout always receives a non-null email.
        val email = intent.getStringExtra("email") ?: ""
        mLayout = VerifyEmailLayout(sdkActivity, email, true)

        sdkActivity.setContentView(mLayout)
    }
}
