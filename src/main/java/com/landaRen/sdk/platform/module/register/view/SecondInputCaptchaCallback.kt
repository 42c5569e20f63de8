package com.landaRen.sdk.platform.module.register.view

import com.landaren.combo.interf.INormalCallback

/**
 * Starts the countdown once a code requested through the code button is sent.
 */
class SecondInputCaptchaCallback(private val layout: PhoneRegisterLayout) : INormalCallback {

    override fun onSuccess(message: String) {
        layout.startTiming()
    }

    /**
     * Failure leaves the timer idle so another request stays possible.
     */
    override fun onFailed(code: Int, e: Exception) {
        //验证码发送失败
    }
}
