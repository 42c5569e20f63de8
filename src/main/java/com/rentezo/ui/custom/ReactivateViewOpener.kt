package com.rentezo.ui.custom

import android.app.Activity
import com.landaRen.sdk.platform.module.login.reactive.ReactivateManager
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.ui.IPorteReactivateEventListener

/**
 * Adapts the account SDK's seven-argument reactivate callback to ReactivateManager; the activity
 * and the four strings are accepted but not forwarded.
 */
object ReactivateViewOpener : Function7<Activity, LoginType, String, String, String, String, IPorteReactivateEventListener, Unit> {
    override fun invoke(activity: Activity, loginType: LoginType, title: String, content: String, left: String, right: String, eventListener: IPorteReactivateEventListener) {
        ReactivateManager.passportOpenReactivateView(loginType, eventListener)
    }
}
