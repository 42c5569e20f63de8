package com.landaRen.sdk.platform.module.realname.modify

import android.content.Intent

import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity

class ModifyRealNamePhoneVerifyActivity(sdkActivity: SdkActivity, intent: Intent) :
    BaseInterfaceActivity(
        "Login.ModifyRealNamePhoneVerify",
        sdkActivity,
        intent
    ) {
    init {
        // Missing extras or an entity that is not a VerifyConfig throw here, since the cast is
        // unchecked, so the caller must always supply one.
        val verifyConfig = intent.extras?.getSerializable("entity") as VerifyConfig
        sdkActivity.setContentView(PhoneVerifyLayout(sdkActivity, verifyConfig))
    }
}
