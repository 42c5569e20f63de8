package com.landaRen.sdk.platform.module.login.third

import com.torvinor.module.platform.http.SimpleSubscriber
import com.landaRen.sdk.platform.entity.PhoneLoginEntity

class TapTapNoProgressVerifySubscriber (private val successCallback: (PhoneLoginEntity) -> Unit, private val errorCallback: (Throwable?) -> Unit) : SimpleSubscriber<PhoneLoginEntity>() {

    override fun call(t: PhoneLoginEntity) {
        successCallback.invoke(t)
    }

    override fun onError(e: Throwable?) {
        // The base handler runs before the caller's error callback.
        super.onError(e)
        errorCallback.invoke(e)

    }
}
