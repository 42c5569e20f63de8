package com.landaRen.sdk.platform.module.realname.modify

import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity

class ModifyRealNameEmailVerifyActivity(sdkActivity: SdkActivity, intent: Intent) : BaseInterfaceActivity(
    "Login.ModifyRealNameEmailVerify",
    sdkActivity,
    intent
) {
    /**
     * This override only delegates to the parent and adds no behaviour of its own.
     */
    override fun getBackData(): Intent {
        return super.getBackData()
    }

    init {
        // The "entity" extra here holds a VerifyConfig, not a login entity; any other type fails
        // the cast.
        val config = intent.extras?.getSerializable("entity") as VerifyConfig
        sdkActivity.setContentView(EmailVerifyLayout(sdkActivity, config))
    }
}
