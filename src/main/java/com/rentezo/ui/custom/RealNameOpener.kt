package com.rentezo.ui.custom

import android.app.Activity
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.ui.IPorteRealNameEventListener

/**
 * Opens real-name verification through RealNameManager; the activity is not forwarded.
 */
object RealNameOpener : Function3<Activity, LoginType?, IPorteRealNameEventListener, Unit> {
    override fun invoke(activity: Activity, loginType: LoginType?, eventListener: IPorteRealNameEventListener) {
        // loginType may be null and is passed on unchanged, with an empty string and true as the
        // remaining arguments.
        RealNameManager.getInstance().passportOpenRealName(loginType, "", true, eventListener)
    }
}
