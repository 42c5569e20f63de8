package com.landaRen.sdk.platform.module.bind

import android.content.Intent

import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.module.bind.view.BindSafePhoneLayout
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity

/**
 * Interface registered under the "Login.SafePhone" id; it shows the safe-phone binding layout.
 */
class NewBindSafePhoneActivity(sdkActivity: SdkActivity, intent: Intent) : BaseInterfaceActivity("Login.SafePhone", sdkActivity, intent) {
    val mLayout: BindSafePhoneLayout

    init {
        // The layout is built and set as content during construction, so it is on screen as soon
        // as the instance exists.
        mLayout = BindSafePhoneLayout(sdkActivity, MDKTools.getString("login_bind_mobile"), true, false, MDKTools.getString("enter_game"))
        sdkActivity.setContentView(mLayout)
    }
}
