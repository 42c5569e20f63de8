package com.landaRen.sdk.platform.module.login.third

import android.app.Activity

import com.landaRen.sdk.platform.callback.PhoneLoginEntityProgressSubscriber
import com.landaRen.sdk.platform.entity.PhoneLoginEntity

/**
 * Variant with a progress indicator bound to the activity; API exceptions are not shown by it.
 */
class TapTapVerifySubscriber(activity: Activity, private val successCallback: (PhoneLoginEntity) -> Unit, private val failCallback: (Throwable?) -> Unit) : PhoneLoginEntityProgressSubscriber(
    activity
) {

    override fun onLoggedIn(t: PhoneLoginEntity) {
        successCallback.invoke(t)
    }

    override fun onError(e: Throwable?) {
        // Base error handling runs first, then failCallback.
        super.onError(e)
        failCallback(e)
    }

    /**
     * Returning false suppresses the base class's display of API errors, leaving reporting to
     * failCallback.
     */
    override fun isApiExceptionShow(): Boolean {
        return false
    }
}
